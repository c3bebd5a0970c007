/*
 * Stand-in for the QuickSDK host (BaseCallBack: answer of an extension function), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
