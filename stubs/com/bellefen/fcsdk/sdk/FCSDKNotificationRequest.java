/*
 * Stand-in for the FCSDK (FCSDKNotificationRequest: a local notification), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKNotificationRequest {
    String id;
    FCSDKNotificationContent content;
    FCSDKNotificationTrigger trigger;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(FCSDKNotificationContent content) {
        this.content = content;
    }

    public void setTrigger(FCSDKNotificationTrigger trigger) {
        this.trigger = trigger;
    }

    public FCSDKNotificationTrigger getTrigger() {
        return trigger;
    }
}
