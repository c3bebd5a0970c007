/*
 * Stand-in for the alliance host API (event.StoreEventLogger: the host's event log; the host sends events to its server, this one logs them), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.event;

import android.util.Log;

public class StoreEventLogger {
    public static void logEvent(StoreLogEvent event) {
        Log.i("StoreEvent", event.name());
    }

    public static void logEvent(StoreLogEvent event, String detail) {
        Log.i("StoreEvent", event.name() + " " + detail);
    }
}
