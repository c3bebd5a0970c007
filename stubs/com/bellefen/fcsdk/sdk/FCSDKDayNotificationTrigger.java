/*
 * Stand-in for the FCSDK (FCSDKDayNotificationTrigger: fires after some days), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKDayNotificationTrigger extends FCSDKNotificationTrigger {
    int delay;

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
