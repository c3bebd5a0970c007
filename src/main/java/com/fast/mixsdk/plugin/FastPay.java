/*
 * Holds one instance whose plugin stays null until init runs; calling pay before then, or with a
 * plugin that lacks a "pay" method, only logs an error, and the order goes nowhere.
 */
package com.fast.mixsdk.plugin;

import com.fast.mixsdk.interfaces.IPay;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.PluginUtils;

/**
 * Entry of the pay plugin (id 2), built once init has succeeded (result 101).
 */
public class FastPay {
    private static final FastPay instance = new FastPay();
    private IPay mPlugin;

    public static FastPay getInstance() {
        return instance;
    }

    public void init() {
        // A second init replaces the held plugin with whatever initPlugin gives that time.
        mPlugin = (IPay) PluginUtils.getInstance().initPlugin(2);
    }

    public void pay(FastPayParams params) {
        if (mPlugin == null || !mPlugin.hasMethod("pay")) {
            Logger.e("no pay plugin is there");
            return;
        }
        mPlugin.pay(params);
    }
}
