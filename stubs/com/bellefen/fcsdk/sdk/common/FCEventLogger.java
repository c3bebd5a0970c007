/*
 * Stand-in for the FCSDK's analytics event logger: it keeps the events it is given, in order,
 * where the real one sends them to its analytics service.
 */
package com.bellefen.fcsdk.sdk.common;

import com.bellefen.fcsdk.sdk.common.domain.model.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class FCEventLogger {
    private static final List<LogEvent> events = new ArrayList<>();

    public static void logRestrictedEvent(LogEvent event, boolean restricted) {
        FCLog.d("event " + event + (restricted ? " (restricted)" : ""));
        events.add(event);
    }

    public static List<LogEvent> getEvents() {
        return events;
    }
}
