/*
 * Each call reports back through its callback instead of a return value: registration yields the
 * token, the state calls yield a message, and the command listener yields a code and data.
 */
package com.fast.mixsdk.interfaces;

import android.content.Context;

import com.fast.mixsdk.listener.push.ICommandResultCallback;
import com.fast.mixsdk.listener.push.IRegisterCallback;
import com.fast.mixsdk.listener.push.IStateCallback;

/**
 * Push plugin (plugin id 4 in the plugin list).
 */
public interface IPush {
    void registerToken(Context ctx, IRegisterCallback callback);

    void unRegisterToken(Context ctx, IStateCallback callback);

    void turnOnPush(Context ctx, IStateCallback callback);

    void turnOffPush(Context ctx, IStateCallback callback);

    void setOnCommandResultListener(Context ctx, ICommandResultCallback callback);
}
