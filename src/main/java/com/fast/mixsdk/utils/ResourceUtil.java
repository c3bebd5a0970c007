/*
 * Looks up a layout id by resource name in the context's own package, and gives 0 when no layout
 * of that name exists.
 */
package com.fast.mixsdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name, so plugin code needs no R class of the game's package.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
