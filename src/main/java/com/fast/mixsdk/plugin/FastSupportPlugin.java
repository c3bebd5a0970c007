/*
 * Each subclass fixes its plugin id in its constructor; init then asks PluginUtils to build the
 * plugin listed under that id and keeps the result.
 */
package com.fast.mixsdk.plugin;

import com.fast.mixsdk.utils.PluginUtils;

/**
 * A supported plugin the SDK layer only builds and keeps: the plugin list names its class under
 * its id.
 */
public abstract class FastSupportPlugin {
    private final int type;
    private Object mPlugin;

    FastSupportPlugin(int type) {
        this.type = type;
    }

    public void init() {
        mPlugin = PluginUtils.getInstance().initPlugin(type);
    }
}
