/*
 * Wraps one private SharedPreferences file for the SDK layer and opens it again on every call from
 * whichever context FastSDKImpl holds. Reads return fixed defaults for missing keys. put chooses
 * the typed setter from the value's runtime class and chooses between a synchronous or background
 * write.
 */
package com.fast.mixsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fast.mixsdk.impl.FastSDKImpl;

/**
 * The SDK layer's preferences ("fast_sdk"), in the application set by the application hooks, else
 * in the game activity's application.
 */
public class SharedPrefUtils {
    private static SharedPrefUtils instance;

    public static SharedPrefUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtils();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = FastSDKImpl.getInstance().getApplication();
        // Falls back to the game activity's application context when no Application was set. One
        // of the two must be set before any read or write.
        if (context == null) {
            context = FastSDKImpl.getInstance().getContext().getApplicationContext();
        }
        return context.getSharedPreferences("fast_sdk", Context.MODE_PRIVATE);
    }

    /**
     * -1 when nothing is stored under the key.
     */
    public int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    /**
     * "" when nothing is stored under the key.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Stores an int, a long, a boolean or text; commit writes at once, else in the background.
     */
    public void put(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as text through String.valueOf, including Float and null.
            // For example, 1.5f is stored as "1.5", and a null value becomes the string "null".
            editor.putString(key, String.valueOf(value));
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
