/*
 * hasMethod lets a caller ask by method name before calling pay, and FastPay checks it for "pay".
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.model.pay.FastPayParams;

/**
 * Pay plugin (plugin id 2 in the plugin list).
 */
public interface IPay {
    void pay(FastPayParams params);

    boolean hasMethod(String name);
}
