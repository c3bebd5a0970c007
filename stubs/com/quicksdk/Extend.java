/*
 * Stand-in for the QuickSDK host (Extend: the channel type, the channel's extra functions, handed to
 * the channel's ExtendAdapter, and the host's plug-ins, which it only records), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.utility.AppConfig;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    private static IExtendAdapter adapter() {
        return QuickSDK.adapter("ExtendAdapter");
    }

    public boolean isFunctionSupported(int funcType) {
        return adapter().isFunctionSupported(funcType);
    }

    public String callFunction(Activity activity, int funcType) {
        return adapter().callFunction(activity, funcType);
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        adapter().callFunctionWithParams(activity, funcType, params);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        adapter().callFunctionWithParamsCallBack(activity, funcType, callBack, params);
    }

    public int getChannelType() {
        return AppConfig.getInstance().getChannelType();
    }

    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.i("QuickSDK", "plugin " + pluginType + " called");
    }
}
