/*
 * Shared by unregister, turn on and turn off, which report through the same single method.
 */
package com.fast.mixsdk.listener.push;

/**
 * Answer of a push state change (unregister, on, off): code 0 for success, else an error code, with the message or the error's message.
 */
public interface IStateCallback {
    void onResult(int code, String message);
}
