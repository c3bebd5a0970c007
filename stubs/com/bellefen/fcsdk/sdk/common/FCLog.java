/*
 * Stand-in for the FCSDK's log helper.
 */
package com.bellefen.fcsdk.sdk.common;

import android.util.Log;

public class FCLog {
    public static void d(String msg) {
        Log.d("FCSDK", msg);
    }
}
