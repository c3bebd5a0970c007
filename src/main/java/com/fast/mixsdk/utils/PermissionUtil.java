/*
 * Splits the config list into trimmed names and checks them against granted permissions, either on
 * a given activity or on the one FastSDKImpl holds.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fast.mixsdk.impl.FastSDKImpl;

import java.util.ArrayList;

/**
 * The permission gate's checks. The config "permissions" lists permission names, comma separated.
 */
public class PermissionUtil {

    /**
     * Null or "" gives an empty array; "a, ,b " gives a and b, with blank entries dropped and the
     * order kept.
     */
    public static String[] getPermissions(String permissions) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(permissions)) {
            for (String permission : permissions.split(",")) {
                if (!permission.trim().isEmpty()) {
                    list.add(permission.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Those of the permissions the game activity has not been granted.
     */
    public static String[] getPermissionsDenied(String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        // Needs FastSDKImpl.getContext to give an activity by the time this runs.
        Activity activity = FastSDKImpl.getInstance().getContext();
        for (String permission : permissions) {
            // Keeps the input order, and a list that is all granted gives an empty array.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * True when every permission given is granted; none given is true.
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
