/*
 * Stand-in for the QuickSDK host (ex.ExCollector: collects the errors the channel reports; the host sends them to its server, this one logs them), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        Log.e("QuickSDK", node + ": " + error);
    }
}
