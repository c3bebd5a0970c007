/*
 * Stand-in for the FCSDK (FCSDKWeekNotificationTrigger: fires on a day of the week), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKWeekNotificationTrigger extends FCSDKNotificationTrigger {
    FCSDKDayType dayOfWeek;

    public void setDayOfWeek(FCSDKDayType dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public FCSDKDayType getDayOfWeek() {
        return dayOfWeek;
    }
}
