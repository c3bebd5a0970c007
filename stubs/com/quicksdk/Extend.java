/*
 * Stand-in for the QuickSDK host (Extend: the channel type and the host's plug-ins (which it only records)), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return AppConfig.getInstance().getChannelType();
    }

    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.i("QuickSDK", "plugin " + pluginType + " called");
    }
}
