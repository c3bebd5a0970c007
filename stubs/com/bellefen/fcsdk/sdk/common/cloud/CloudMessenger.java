/*
 * Stand-in for the FCSDK's cloud messenger: it only records that it was set up with the
 * application, where the real one connects to its cloud service.
 */
package com.bellefen.fcsdk.sdk.common.cloud;

import android.app.Application;
import android.content.Context;

public class CloudMessenger {
    private static final CloudMessenger instance = new CloudMessenger();
    private Context base;
    private boolean running;

    public static CloudMessenger getInstance() {
        return instance;
    }

    public boolean isCloudRunning(Context context) {
        return running;
    }

    public void attachBaseContext(Context base) {
        this.base = base;
    }

    public void init(Application application) {
        running = true;
    }
}
