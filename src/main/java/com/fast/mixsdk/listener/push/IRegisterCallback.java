/*
 * One method carries the token or, on failure, the error message.
 */
package com.fast.mixsdk.listener.push;

/**
 * Answer of the push token registration: code 0 for success, else an error code, with the token or the error's message.
 */
public interface IRegisterCallback {
    void onResult(int code, String token);
}
