/*
 * Application whose lifecycle hooks each call the superclass first. Each hook then reflectively
 * calls getInstance on com.fast.mixsdk.FastMixSDK and forwards the same step with this application
 * and the step's argument. Android runs attachBaseContext before onCreate, so
 * onAppAttachBaseContext always reaches the SDK before onAppCreate.
 */
package com.fast.mixsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.fast.mixsdk.utils.ReflectUtils;
import com.bellefen.fcsdk.sdk.FCSDKApplication;

/**
 * 不要修改此类
 */
public class FastApplication extends FCSDKApplication {
    private static final String CLASS_NAME = "com.fast.mixsdk.FastMixSDK";

    public FastApplication() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ReflectUtils.reflect(CLASS_NAME)
                .method("getInstance")
                .method("onAppCreate" , this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        ReflectUtils.reflect(CLASS_NAME)
                .method("getInstance")
                .method("onAppAttachBaseContext" , this , base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ReflectUtils.reflect(CLASS_NAME)
                .method("getInstance")
                .method("onAppConfigurationChanged" , this , newConfig);
    }
}
