/*
 * Application subclass that, after the CommonApplication setup, loads Skin data, initialises the
 * Capabilities singleton and passes this application to s6.a().a, logging any exception instead of
 * letting it escape.
 */
package com.bellefen.fcsdk.sdk;

import android.util.Log;

import com.bellefen.fcsdk.sdk.common.CommonApplication;
import com.bellefen.fcsdk.sdk.common.utils.Skin;
import com.bellefen.fcsdk.sdk.internal.s6;

public class FCSDKApplication extends CommonApplication {
    public FCSDKApplication() {}

    @Override
    public void onCreate() {
        super.onCreate();
        // All three calls share one try block, so if one of them throws, the calls after it are
        // skipped.
        try {
            Log.d("FCApplication","onCreate");
            Skin.initData(this);
            Capabilities.getInstance().init(this);
            s6.a().a(this);
        } catch (Exception e) {
            Log.e("FCApplication", e.getMessage(), e);
        }
    }

    public FCSDKApplication(int i) {
        super(0);
    }
}
