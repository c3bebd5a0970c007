/*
 * Stand-in for the Game8U channel SDK (interfaces.ISdkResultListener: every answer of the
 * channel), written from the calls of this project's game8u channel adapter.
 */
package com.junyu.sdk.interfaces;

import com.junyu.sdk.beans.UserInfo;

public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String error);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    void onLoginFailed(String error);

    void onPaySuccess(String jUno, String junyuOrderId, String cpOrderId);

    void onPayCancel(String jUno);

    void onPayFailed(String error, String jUno);

    void onSwitchAccountSuccess(UserInfo userInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String error);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String error);

    void onLogoutSuccess();

    void onLogoutFailed(String error);

    void onExitSuccess();

    void onExitFailed(String error);
}
