/*
 * Declares three application-level hooks taking the same arguments as the Application calls for
 * creation, base context attachment and configuration change.
 */
package com.fast.mixsdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application listener, named by the meta-data Fast_Game_Application.
 */
public interface IFastApplication {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
