/*
 * Stand-in for the FCSDK's app helper: whether the app is in the foreground.
 */
package com.bellefen.fcsdk.sdk.common.utils;

public class AppUtil {
    private static boolean foreground;

    public static void setAppForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isAppForeground() {
        return foreground;
    }
}
