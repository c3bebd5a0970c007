/*
 * Stand-in for the alliance host API (event.StoreEventLogger: the host's event log; the host sends events to its server, this one keeps them), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.event;

import java.util.ArrayList;
import java.util.List;

public class StoreEventLogger {
    private static final List<String> events = new ArrayList<>();

    public static void logEvent(StoreLogEvent event) {
        events.add(event.name());
    }

    public static void logEvent(StoreLogEvent event, String detail) {
        events.add(event.name() + " " + detail);
    }

    public static List<String> getEvents() {
        return events;
    }
}
