/*
 * Holds one instance whose plugin is set by init. Login, logout, exit and submitGameData run only
 * when the plugin reports that method through hasMethod, while the other calls need only a plugin
 * to be set. Before init, or when init finds no plugin, every forwarding call does nothing.
 */
package com.fast.mixsdk.plugin;

import com.fast.mixsdk.interfaces.IUser;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.PluginUtils;

/**
 * Entry of the user plugin (id 1): built at init, then every account call goes to it.
 */
public class FastUser {
    private static final FastUser instance = new FastUser();
    private IUser mPlugin;

    public static FastUser getInstance() {
        return instance;
    }

    public void init() {
        mPlugin = (IUser) PluginUtils.getInstance().initPlugin(1);
        // A null result is logged but still kept, so the guards below turn every later call into a
        // no-op.
        if (mPlugin == null) {
            Logger.e("no user plugin is there");
        }
    }

    public boolean isSupport(String method) {
        // False before init, false without a plugin, and false when the plugin's hasMethod rejects
        // that name.
        return mPlugin != null && mPlugin.hasMethod(method);
    }

    public void login() {
        if (isSupport("login")) {
            mPlugin.login();
        }
    }

    public void logout() {
        if (isSupport("logout")) {
            mPlugin.logout();
        }
    }

    public void exit() {
        if (isSupport("exit")) {
            mPlugin.exit();
        }
    }

    public void submitGameData(FastGameData data) {
        if (isSupport("submitGameData")) {
            mPlugin.submitGameData(data);
        }
    }

    public void dealProductList(String productList) {
        // There is no hasMethod check here, so once a plugin is set this call always reaches it.
        if (mPlugin != null) {
            mPlugin.dealProductList(productList);
        }
    }

    public void notifyNative(int status, String desc) {
        if (mPlugin != null) {
            mPlugin.notifyNative(status, desc);
        }
    }

    public void setLoginExtension(String ext) {
        if (mPlugin != null) {
            mPlugin.setLoginExtension(ext);
        }
    }

    /**
     * "" without a user plugin.
     */
    public String getSDKExtension() {
        return mPlugin == null ? "" : mPlugin.getSDKExtension();
    }
}
