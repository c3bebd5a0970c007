/*
 * Reports whether the context's current configuration is portrait; any other orientation,
 * undefined included, gives false.
 */
package com.fast.defaultnotch.youkia.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
