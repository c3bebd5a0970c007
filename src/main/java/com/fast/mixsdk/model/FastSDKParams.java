package com.fast.mixsdk.model;

import java.util.HashMap;

/**
 * The developer config (assets/fast_developer_config.properties), key to text.
 */
public class FastSDKParams {
    private final HashMap<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /**
     * Gives null for a key the config does not hold.
     */
    public String getString(String key) {
        return params.get(key);
    }
}
