/*
 * Receives a notch helper result as a message id with its data.
 */
package com.fast.defaultnotch.util.net;

/**
 * A result of the notch helper, named by its message id ("notchScreenInfo", "deviceInfo", ...).
 */
public interface MessageCallBack {
    void callBack(String techID, String data);
}
