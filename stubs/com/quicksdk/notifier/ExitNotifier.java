/*
 * Stand-in for the QuickSDK host (notifier ExitNotifier: the game's listener), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String code);
}
