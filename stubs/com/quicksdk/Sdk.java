/*
 * Stand-in for the QuickSDK host (Sdk: init, exit and the activity lifecycle, handed to the channel's adapters), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.utility.AppConfig;

public class Sdk {
    private static final Sdk instance = new Sdk();
    private String productCode;
    private String productKey;

    public static Sdk getInstance() {
        return instance;
    }

    private static IActivityAdapter activityAdapter() {
        return QuickSDK.adapter("ActivityAdapter");
    }

    private static ISdkAdapter sdkAdapter() {
        return QuickSDK.adapter("SdkAdapter");
    }

    /** Inits the channel with the game's product code and key. */
    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
        sdkAdapter().init(activity);
    }

    public void exit(Activity activity) {
        sdkAdapter().exit(activity);
    }

    public void onCreate(Activity activity) {
        AppConfig.getInstance().init(activity);
        activityAdapter().onCreate(activity);
    }

    public void onStart(Activity activity) {
        activityAdapter().onStart(activity);
    }

    public void onRestart(Activity activity) {
        activityAdapter().onRestart(activity);
    }

    public void onResume(Activity activity) {
        activityAdapter().onResume(activity);
    }

    public void onPause(Activity activity) {
        activityAdapter().onPause(activity);
    }

    public void onStop(Activity activity) {
        activityAdapter().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        activityAdapter().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        activityAdapter().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityAdapter().onActivityResult(activity, requestCode, resultCode, data);
    }
}
