/*
 * Stand-in for the FCSDK (FCSDKNotificationTrigger: when a local notification fires), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public abstract class FCSDKNotificationTrigger {
    int hour;
    int minute;
    boolean repeat;

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
