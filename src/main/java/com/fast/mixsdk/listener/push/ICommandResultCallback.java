/*
 * Has a single method, so it can be written as a lambda.
 */
package com.fast.mixsdk.listener.push;

/**
 * Answer of a command of the push service: code 0 for success, else an error code, with the data or the error's message.
 */
public interface ICommandResultCallback {
    void onResult(int code, String data);
}
