/*
 * Stand-in for the FCSDK's signed-in user.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKUser {
    private final String userId;

    FCSDKUser(String userId) {
        this.userId = userId;
    }

    public String getFCSDKUserId() {
        return userId;
    }
}
