/*
 * A single eager instance, whose inherited init builds the plugin listed under id 8.
 */
package com.fast.mixsdk.plugin;

/**
 * The crash report plugin (id 8).
 */
public class FastBugly extends FastSupportPlugin {
    private static final FastBugly instance = new FastBugly();

    private FastBugly() {
        super(8);
    }

    public static FastBugly getInstance() {
        return instance;
    }
}
