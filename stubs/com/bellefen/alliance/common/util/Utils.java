/*
 * Stand-in for the alliance host API (util.Utils: reads of the application's meta-data), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** The meta-data value as text, whatever its type; null when absent. */
    public static String getMetadataKey(Context context, String key) {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The meta-data text value; null when absent or not text. */
    public static String getMetaDataString(Context context, String key) {
        return metaData(context).getString(key);
    }
}
