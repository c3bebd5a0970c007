/*
 * Holds one eagerly built instance that passes id 10 to FastSupportPlugin, whose inherited init
 * builds the plugin.
 */
package com.fast.mixsdk.plugin;

/**
 * The ad plugin (id 10).
 */
public class FastAD extends FastSupportPlugin {
    private static final FastAD instance = new FastAD();

    private FastAD() {
        super(10);
    }

    public static FastAD getInstance() {
        return instance;
    }
}
