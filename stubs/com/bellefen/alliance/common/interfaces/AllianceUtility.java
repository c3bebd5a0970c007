/*
 * Stand-in for the alliance host API (interfaces.AllianceUtility: what the host calls on a channel's utility), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public abstract class AllianceUtility {
    public abstract void init(Activity activity, JSONObject config);

    public abstract void signIn(Activity activity, String redirectUrl, AllianceInterface.OnSignInListener listener);

    public abstract void signOut(Activity activity);

    public abstract void setSignOutListener(Activity activity, AllianceInterface.OnSignOutListener listener);

    public abstract void purchase(Activity activity, String goodsType, String orderFormJson, AllianceInterface.OnPurchaseListener listener);

    public abstract void setExtData(Activity activity, String active);

    public abstract boolean quit(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onRestart(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
