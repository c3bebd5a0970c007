/*
 * Stand-in for the Efun SDK (entrance.entity.EfunWebPageEntity: the web page to open), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunWebviewCallback;

public class EfunWebPageEntity {
    public final String page;
    public final String roleId;
    public final EfunWebviewCallback callback;

    private EfunWebPageEntity(String page, String roleId, EfunWebviewCallback callback) {
        this.page = page;
        this.roleId = roleId;
        this.callback = callback;
    }

    /** The app comment page for that role. */
    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode, String level,
                                                        EfunWebviewCallback callback) {
        return new EfunWebPageEntity("app_comment", roleId, callback);
    }
}
