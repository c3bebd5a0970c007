/*
 * One instance is built by super(6) when the class loads, and getInstance always returns that
 * object.
 */
package com.fast.mixsdk.plugin;

/**
 * The YK push plugin (id 6).
 */
public class FastYKPush extends FastSupportPlugin {
    private static final FastYKPush instance = new FastYKPush();

    private FastYKPush() {
        super(6);
    }

    public static FastYKPush getInstance() {
        return instance;
    }
}
