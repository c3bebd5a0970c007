/*
 * The single entry point the game, its activity and its application call into. Nearly every method
 * forwards at once to the FastSDKImpl singleton or to the FastUser and FastPay plugins, and keeps
 * no state of its own. The extension path differs: callExtension and notifyNative look up the
 * class named under FAST_CHANNEL_EXT on each call and get its instance through a static
 * getInstance. They then invoke a public method taking a JSONObject by reflection, logging
 * failures instead of throwing them. init has a fixed order: beforeInit first, then a permission
 * request for what the config lists and the activity lacks.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.interfaces.IFastSDKCallback;
import com.fast.mixsdk.model.FastSDKParams;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.plugin.FastPay;
import com.fast.mixsdk.plugin.FastUser;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.PermissionUtil;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK layer's facade: the application hooks (called by name from FastApplication), the
 * game's calls, and the activity lifecycle, all handed to FastSDKImpl and the plugins.
 */
public class FastMixSDK {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final FastMixSDK instance = new FastMixSDK();

    private FastMixSDK() {
    }

    public static FastMixSDK getInstance() {
        return instance;
    }

    /**
     * Fetched on every call, not cached, so each forward reaches whatever FastSDKImpl.getInstance
     * returns at that moment.
     */
    private FastSDKImpl impl() {
        return FastSDKImpl.getInstance();
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        impl().onAppAttachBaseContext(app, base);
    }

    public void onAppCreate(Application app) {
        impl().onAppCreate(app);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        impl().onAppConfigurationChanged(app, newConfig);
    }

    public Activity getContext() {
        return impl().getContext();
    }

    public FastSDKParams getSDKParams() {
        return impl().getSDKParams();
    }

    public String getChannelID() {
        return impl().getChannelID();
    }

    public <T> T getChannelCache(String key) {
        return impl().getChannelCache(key);
    }

    public <T> void setChannelCache(String key, T value) {
        impl().setChannelCache(key, value);
    }

    public void runOnMainThread(Runnable r) {
        impl().runOnMainThread(r);
    }

    public void onResult(int code, String msg) {
        // Results passed here travel to the game as code and message; GameExample, for instance,
        // feeds a 111 login result in directly.
        impl().onResult(code, msg);
    }

    public void setActivityCallback(IActivityCallback callback) {
        impl().setActivityCallback(callback);
    }

    // The game's calls.

    public void setSDKListener(IFastSDKCallback callback) {
        impl().setSDKListener(callback);
    }

    /**
     * Inits the SDK with the game activity. When the config "permissions" names permissions the
     * activity lacks, they are then asked for with code 170; the permission gate of FastSDKImpl
     * takes the answer and runs beforeInit again once all are granted.
     */
    public void init(Activity activity) {
        // beforeInit runs even for a null activity, and only then does the call end, since the
        // permission check needs an activity to ask with.
        impl().beforeInit(activity);
        if (activity == null) {
            return;
        }
        // The config text becomes permission names, filtered to those not yet granted; with none
        // denied no request is made.
        String[] denied = PermissionUtil.getPermissionsDenied(
                PermissionUtil.getPermissions(impl().getStringFromDeveloperConfig("permissions")));
        if (denied.length > 0) {
            activity.requestPermissions(denied, 170);
        }
    }

    public void login() {
        FastUser.getInstance().login();
    }

    public void logout() {
        FastUser.getInstance().logout();
    }

    public void exit() {
        FastUser.getInstance().exit();
    }

    public void submitGameData(FastGameData data) {
        FastUser.getInstance().submitGameData(data);
    }

    public void pay(FastPayParams params) {
        FastPay.getInstance().pay(params);
    }

    public void dealProductList(String productList) {
        FastUser.getInstance().dealProductList(productList);
    }

    public void setLoginExtension(String ext) {
        FastUser.getInstance().setLoginExtension(ext);
    }

    public String getSDKExtension() {
        return FastUser.getInstance().getSDKExtension();
    }

    /**
     * A notice of the game: to the user plugin, and to the channel extension as
     * {"code": code, "data": data}.
     */
    public void notifyNative(int code, String data) {
        // The user plugin hears the notice first and always, even when no extension is configured
        // or the reflective call fails.
        FastUser.getInstance().notifyNative(code, data);
        Object extension = getExtension();
        if (extension == null) {
            return;
        }
        try {
            JSONObject notice = new JSONObject().put("code", code).put("data", data);
            // The extension needs a public notifyNative(JSONObject); a failed lookup or invoke, or
            // an exception thrown inside the method, is logged and dropped.
            extension.getClass().getMethod("notifyNative", JSONObject.class).invoke(extension, notice);
        } catch (Exception e) {
            Logger.e("notifyNative of the extension failed: " + e);
        }
    }

    /**
     * Runs the public method of that name of the channel extension (the class the developer
     * config names under FAST_CHANNEL_EXT) with the JSON the game gives; its answer comes as a
     * result (151 or 152). False when there is no such extension or method.
     */
    public boolean callExtension(String method, String json) {
        Object extension = getExtension();
        if (extension == null) {
            return false;
        }
        try {
            // getMethod finds public methods only, inherited ones included, and only with a
            // parameter of exactly JSONObject; e.g. callExtension("translate", ...) needs a public
            // translate(JSONObject).
            Method target = extension.getClass().getMethod(method, JSONObject.class);
            // Null or empty text becomes an empty object. Text that is not a JSON object throws
            // JSONException before any invoke, and the call returns false.
            target.invoke(extension, json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json));
            // True only means the method ran without throwing; it says nothing about its answer.
            return true;
        } catch (NoSuchMethodException | JSONException e) {
            Logger.e("extension call " + method + " refused: " + e);
        } catch (Exception e) {
            // Reached when the method throws, wrapped by invoke, or cannot be called; the call
            // still returns false.
            Logger.e("extension call " + method + " failed: " + e);
        }
        return false;
    }

    /**
     * The channel extension's instance, from its static getInstance(); null without one.
     */
    private Object getExtension() {
        // Read on every call, so a new FAST_CHANNEL_EXT value takes effect from the next call; an
        // empty value means no extension.
        String className = impl().getStringFromDeveloperConfig("FAST_CHANNEL_EXT");
        if (className.isEmpty()) {
            return null;
        }
        try {
            // getInstance must take no arguments and be static for invoke(null) to work. A missing
            // class or method, or an instance method, ends in the log and null.
            return Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            Logger.e("channel extension " + className + " not found: " + e);
            return null;
        }
    }

    // The game activity's lifecycle.

    public void onCreate(Bundle savedInstanceState) {
        impl().onCreate(savedInstanceState);
    }

    public void onStart() {
        impl().onStart();
    }

    public void onRestart() {
        impl().onRestart();
    }

    public void onResume() {
        impl().onResume();
    }

    public void onPause() {
        impl().onPause();
    }

    public void onStop() {
        impl().onStop();
    }

    public void onDestroy() {
        impl().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        impl().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        impl().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the game activity hands its result here, this forward is how the answer to init's
        // code-170 request reaches FastSDKImpl.
        impl().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        impl().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        impl().onWindowFocusChanged(hasFocus);
    }

    public void onBackPressed() {
        impl().onBackPressed();
    }
}
