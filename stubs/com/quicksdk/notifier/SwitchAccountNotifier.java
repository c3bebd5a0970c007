/*
 * Stand-in for the QuickSDK host (notifier SwitchAccountNotifier: the game's listener), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String code);
}
