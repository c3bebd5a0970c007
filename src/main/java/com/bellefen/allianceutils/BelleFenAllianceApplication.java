/*
 * Application class built on QuickSdkApplication whose getApplication returns the Application
 * passed to setApplication, or this instance itself while none has been set.
 */
package com.bellefen.allianceutils;

import android.app.Application;

import com.quicksdk.QuickSdkApplication;

public class BelleFenAllianceApplication extends QuickSdkApplication {
    private Application mApplication;

    public BelleFenAllianceApplication() {}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public Application getApplication() {
        return mApplication == null ? this : mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public BelleFenAllianceApplication(int i) {
        super(0);
    }
}
