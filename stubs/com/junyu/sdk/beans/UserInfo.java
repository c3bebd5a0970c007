/*
 * Stand-in for the Game8U channel SDK (beans.UserInfo: the signed-in channel user), written from
 * the calls of this project's game8u channel adapter.
 */
package com.junyu.sdk.beans;

public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
