/*
 * Base application that, on creation, starts the cloud messenger if it is not already running,
 * registers activity lifecycle callbacks and initialises the database helper. The callbacks count
 * started activities to switch the foreground flag in AppUtil on and off. They also log an
 * app-init event whenever an activity is created while no activity is started.
 */
package com.bellefen.fcsdk.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bellefen.application.FCApplication;
import com.bellefen.fcsdk.sdk.common.cloud.CloudMessenger;
import com.bellefen.fcsdk.sdk.common.db.DBFetcher;
import com.bellefen.fcsdk.sdk.common.domain.model.LogEvent;
import com.bellefen.fcsdk.sdk.common.utils.ActivityStackManager;
import com.bellefen.fcsdk.sdk.common.utils.AppUtil;

public class CommonApplication extends FCApplication {

    /**
     * Static, so it is shared by every instance. Only the lifecycle callbacks below change it,
     * adding one on start and removing one on stop.
     */
    private static int mActivityCount = 0;

    public CommonApplication() {}

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        initCloudSDK();
        registerCallbacks(this);

        DBFetcher.initDBHelper(this);
    }
    private void initCloudSDK() {
        if (!CloudMessenger.getInstance().isCloudRunning(this)) {
            CloudMessenger.getInstance().init(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the messenger receives the base context
        // before its init call. The same running check guards both calls.
        if (!CloudMessenger.getInstance().isCloudRunning(this)) {
            CloudMessenger.getInstance().attachBaseContext(base);
        }
    }

    private void registerCallbacks(Application context){
        ActivityStackManager.getInstance().init(context);
        context.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created fires before started, so the count is still 0 for the first activity and
                // the init event is logged. It is logged again for any activity created after all
                // others were stopped.
                if (mActivityCount == 0) {
                    FCLog.d("call init log");
                    FCEventLogger.logRestrictedEvent(LogEvent.APP_INIT, true);
                }
            }
            @Override
            public void onActivityStarted(Activity activity) {
                // Only the move from 0 to 1 started activities sets the app as foreground; later
                // starts just raise the count.
                if (mActivityCount == 0) {
                    AppUtil.setAppForeground(true);
                }
                mActivityCount ++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount --;
                // The foreground flag is cleared only when the last started activity stops. Moving
                // between activities keeps the count above 0, because the new activity starts
                // before the old one stops.
                if (mActivityCount == 0) {
                    AppUtil.setAppForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });

    }

    public CommonApplication(int i) {
        super(0);
    }
}
