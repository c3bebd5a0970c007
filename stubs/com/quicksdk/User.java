/*
 * Stand-in for the QuickSDK host (User: login, logout and role data, handed to the channel's UserAdapter), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    private static IUserAdapter adapter() {
        return QuickSDK.adapter("UserAdapter");
    }

    public void login(Activity activity) {
        adapter().login(activity);
    }

    public void logout(Activity activity) {
        adapter().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        adapter().setGameRoleInfo(activity, roleInfo, isCreate);
    }
}
