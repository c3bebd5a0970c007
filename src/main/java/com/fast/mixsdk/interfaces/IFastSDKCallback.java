/*
 * Has a single method, so the game can supply it as a lambda.
 */
package com.fast.mixsdk.interfaces;

/**
 * The game's listener: every SDK result arrives here as a code and a message.
 */
public interface IFastSDKCallback {
    void onResult(int code, String msg);
}
