/*
 * Keeps the notch service's device info text in a private preferences file, together with its
 * expiry time. saveDeviceInfo writes both values, getDeviceInfo wraps them as JSON, and
 * clearDeviceInfo drops both.
 */
package com.fast.defaultnotch.youkia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device info the notch service gave, kept with its expiry time (milliseconds).
 */
public class SharePreferencesUtil {
    private static final String PREFS = "fast_notch";
    private static final String DEVICE_INFO = "deviceInfo";
    private static final String EXPIRATION = "deviceInfoExpirationTime";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveDeviceInfo(Context context, String data, long expirationTime) {
        // Both keys are written in one commit, which writes synchronously, so the text and its
        // expiry are never saved apart.
        prefs(context).edit().putString(DEVICE_INFO, data).putLong(EXPIRATION, expirationTime).commit();
    }

    /**
     * {"data": the saved text, "expirationTime": its expiry}, or null when nothing is saved.
     */
    public static JSONObject getDeviceInfo(Context context) {
        // Presence is decided by the text alone; with no saved text the answer is null whatever
        // the expiry key holds.
        String data = prefs(context).getString(DEVICE_INFO, null);
        if (data == null) {
            return null;
        }
        try {
            // A missing expiry reads as 0.
            return new JSONObject().put("data", data).put("expirationTime", prefs(context).getLong(EXPIRATION, 0));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void clearDeviceInfo(Context context) {
        // Removes both keys together in one commit.
        prefs(context).edit().remove(DEVICE_INFO).remove(EXPIRATION).commit();
    }
}
