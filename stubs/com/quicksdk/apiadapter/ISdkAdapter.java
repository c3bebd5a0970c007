/*
 * Stand-in for the QuickSDK host (apiadapter.ISdkAdapter), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void checkUpdate(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
