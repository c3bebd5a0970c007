/*
 * Stand-in for the FCSDK (FCSDKNotificationContent: a local notification's text), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKNotificationContent {
    String title;
    String body;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
