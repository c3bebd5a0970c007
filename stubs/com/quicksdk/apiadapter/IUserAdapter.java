/*
 * Stand-in for the QuickSDK host (apiadapter.IUserAdapter), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserExtraInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRole, boolean isCreate);

    void submitGameRoleInfo(Activity activity, UserExtraInfo ext);

    UserInfo getUserInfo(Activity activity);
}
