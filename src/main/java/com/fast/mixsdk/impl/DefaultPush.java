/*
 * Answers every push call at once, on the caller's thread, through the callback it was given,
 * always with -1 and "no push plugin"; nothing is registered, switched on or off, or kept.
 */
package com.fast.mixsdk.impl;

import android.content.Context;

import com.fast.mixsdk.interfaces.IPush;
import com.fast.mixsdk.listener.push.ICommandResultCallback;
import com.fast.mixsdk.listener.push.IRegisterCallback;
import com.fast.mixsdk.listener.push.IStateCallback;

/**
 * Stands in when the plugin list names no push plugin: every call answers that none is there.
 */
public class DefaultPush implements IPush {
    /**
     * The -1 differs from the 0 that the push callbacks use for success, so a caller can tell this
     * answer from a real one.
     */
    public static final int NO_PUSH_PLUGIN = -1;
    public static final String NO_PUSH_PLUGIN_MSG = "no push plugin";

    @Override
    public void registerToken(Context ctx, IRegisterCallback callback) {
        callback.onResult(NO_PUSH_PLUGIN, NO_PUSH_PLUGIN_MSG);
    }

    @Override
    public void unRegisterToken(Context ctx, IStateCallback callback) {
        callback.onResult(NO_PUSH_PLUGIN, NO_PUSH_PLUGIN_MSG);
    }

    @Override
    public void turnOnPush(Context ctx, IStateCallback callback) {
        callback.onResult(NO_PUSH_PLUGIN, NO_PUSH_PLUGIN_MSG);
    }

    @Override
    public void turnOffPush(Context ctx, IStateCallback callback) {
        callback.onResult(NO_PUSH_PLUGIN, NO_PUSH_PLUGIN_MSG);
    }

    @Override
    public void setOnCommandResultListener(Context ctx, ICommandResultCallback callback) {
        // The listener gets this single answer right away, and since nothing keeps it, it never
        // gets a later command result.
        callback.onResult(NO_PUSH_PLUGIN, NO_PUSH_PLUGIN_MSG);
    }
}
