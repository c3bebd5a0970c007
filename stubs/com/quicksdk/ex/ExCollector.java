/*
 * Stand-in for the QuickSDK host (ex.ExCollector: collects the errors the channel reports; the host sends them to its server, this one keeps them), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.ex;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExCollector {
    private static final List<String> reports = new ArrayList<>();

    public static void reportError(Throwable error, ExNode node) {
        Log.e("QuickSDK", node + ": " + error);
        reports.add(node + ": " + error);
    }

    public static List<String> getReports() {
        return reports;
    }
}
