/*
 * Stand-in for the Efun SDK (callback.EfunActivityPurCallback: the page closed), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.callback;

public interface EfunActivityPurCallback {
    void onFinish();
}
