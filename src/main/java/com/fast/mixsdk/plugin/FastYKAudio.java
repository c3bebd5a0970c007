/*
 * Keeps one instance, built when the class loads with super(5); getInstance returns that same
 * object on every call.
 */
package com.fast.mixsdk.plugin;

/**
 * The audio plugin (id 5).
 */
public class FastYKAudio extends FastSupportPlugin {
    private static final FastYKAudio instance = new FastYKAudio();

    private FastYKAudio() {
        super(5);
    }

    public static FastYKAudio getInstance() {
        return instance;
    }
}
