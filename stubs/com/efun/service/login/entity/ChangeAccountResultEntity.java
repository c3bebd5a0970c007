/*
 * Stand-in for the Efun SDK (login.entity.ChangeAccountResultEntity: the account signed in by a change of account), written from the calls of this project's Efun extension.
 */
package com.efun.service.login.entity;

public class ChangeAccountResultEntity {
    private final String sessionToken;
    private final String thirdPlateId;
    private final String loginType;

    public ChangeAccountResultEntity(String sessionToken, String thirdPlateId, String loginType) {
        this.sessionToken = sessionToken;
        this.thirdPlateId = thirdPlateId;
        this.loginType = loginType;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getLoginType() {
        return loginType;
    }
}
