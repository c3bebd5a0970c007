/*
 * Sends every message to android.util.Log at the level its method names. One-argument calls use
 * the shared tag, which setTAG replaces for all later calls, while two-argument calls use the tag
 * they are given.
 */
package com.fast.mixsdk.utils;

import android.util.Log;

/**
 * Log helper of the SDK layer: one tag for the calls without one, settable by the channel.
 */
public class Logger {
    private static String TAG = "FastSDK";

    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so Log always gets a string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
