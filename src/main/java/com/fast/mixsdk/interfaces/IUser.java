/*
 * Declares the channel account calls; hasMethod reports by name whether a call is supported, and
 * FastUser checks it before login, logout, exit and submitGameData.
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.model.user.FastGameData;

/**
 * User plugin (plugin id 1 in the plugin list): account calls of the channel.
 */
public interface IUser {
    void login();

    void logout();

    void exit();

    void setLoginExtension(String ext);

    void submitGameData(FastGameData data);

    void notifyNative(int status, String desc);

    void dealProductList(String productList);

    String getSDKExtension();

    boolean hasMethod(String name);
}
