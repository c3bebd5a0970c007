/*
 * Stand-in for the FCSDK's skin (UI theme) loader: nothing to load here.
 */
package com.bellefen.fcsdk.sdk.common.utils;

import android.content.Context;

public class Skin {
    public static void initData(Context context) {
    }
}
