/*
 * Stand-in for the QuickSDK host (notifier LoginNotifier: the game's listener), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String code);
}
