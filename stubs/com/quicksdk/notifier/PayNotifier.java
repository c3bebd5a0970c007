/*
 * Stand-in for the QuickSDK host (notifier PayNotifier: the game's listener), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
