/*
 * A single eager instance, whose inherited init builds the plugin listed under id 9.
 */
package com.fast.mixsdk.plugin;

/**
 * The htp plugin (id 9).
 */
public class FastHtp extends FastSupportPlugin {
    private static final FastHtp instance = new FastHtp();

    private FastHtp() {
        super(9);
    }

    public static FastHtp getInstance() {
        return instance;
    }
}
