/*
 * Adds to the activity callbacks the Application hooks, which take the Application itself, plus
 * init, config access, a typed key-value cache and main-thread posting; onResult takes the same
 * code and message pair that IFastSDKCallback.onResult gives the game.
 */
package com.fast.mixsdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fast.mixsdk.model.FastSDKParams;

/**
 * The SDK core: application hooks, listeners, config, channel cache, init and results, and the
 * activity lifecycle it hands on.
 */
public interface IFastSDK extends IActivityCallback {
    void onAppCreate(Application app);

    void onAppAttachBaseContext(Application app, Context base);

    void onAppConfigurationChanged(Application app, Configuration newConfig);

    /**
     * A callback set here is a listener separate from the game's IFastSDKCallback, which
     * setSDKListener takes.
     */
    void setActivityCallback(IActivityCallback callback);

    void setSDKListener(IFastSDKCallback callback);

    Application getApplication();

    FastSDKParams getSDKParams();

    boolean isLandscape();

    <T> void setChannelCache(String key, T value);

    <T> T getChannelCache(String key);

    void beforeInit(Activity activity);

    void init(Activity activity);

    void runOnMainThread(Runnable r);

    void onResult(int code, String msg);
}
