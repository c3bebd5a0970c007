/*
 * Wraps a private HashMap from config keys to text, where put overwrites a key's earlier value; a
 * key put with null still counts for contains, and getString returns it as null instead of
 * throwing.
 */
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
     * Throws IllegalArgumentException for a key the config does not hold; check contains first.
     */
    public String getString(String key) {
        if (!params.containsKey(key)) {
            throw new IllegalArgumentException("developer config has no " + key);
        }
        return params.get(key);
    }
}
