/*
 * Stand-in for the QuickSDK host (QuickSdkApplication: hands the application to the channel's ActivityAdapter), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

import android.app.Application;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application {
    public QuickSdkApplication() {
    }

    public QuickSdkApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        QuickSDK.<IActivityAdapter>adapter("ActivityAdapter").onApplicationInit(this);
    }
}
