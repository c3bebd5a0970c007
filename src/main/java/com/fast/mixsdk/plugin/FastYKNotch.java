/*
 * The only instance is created when the class loads with super(7), since the constructor is
 * private; getInstance returns it.
 */
package com.fast.mixsdk.plugin;

/**
 * The notch plugin (id 7).
 */
public class FastYKNotch extends FastSupportPlugin {
    private static final FastYKNotch instance = new FastYKNotch();

    private FastYKNotch() {
        super(7);
    }

    public static FastYKNotch getInstance() {
        return instance;
    }
}
