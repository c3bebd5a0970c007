/*
 * User adapter that forwards each IUser call to the LcxSDK singleton, and starts that SDK with the
 * activity when it is constructed. hasMethod answers from supportMethods only. setLoginExtension
 * has a body here but is not listed, so hasMethod returns false for it.
 */
package com.fast.mixsdk;

import android.app.Activity;

import com.fast.mixsdk.interfaces.IUser;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.Logger;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LcxUser implements IUser {

    private final String[] supportMethods = {
            "submitGameData",
            "login",
            "logout",
            "exit"
    };

    public LcxUser(Activity activity) {
        // Constructing this object initializes LcxSDK, so it must be created with the game
        // activity before login or reporting calls.
        LcxSDK.getInstance().initSDK(activity);
    }

    @Override
    public void login() {
        LcxSDK.getInstance().login();
    }

    @Override
    public void logout() {
        LcxSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        LcxSDK.getInstance().exit();
    }

    @Override
    public void setLoginExtension(String ext) {

    }

    /**
     * 提交游戏角色数据
     */
    @Override
    public void submitGameData(FastGameData data) {
        Logger.i("MixSDK submitRoleInfo " + data.getDataType());
        LcxSDK.getInstance().reportRoleInfo(data);
    }

    @Override
    public void notifyNative(int status, String desc) {
        LcxSDK.getInstance().notifyNative(status,desc);
    }

    @Override
    public void dealProductList(String productList) {
        LcxSDK.getInstance().dealProductList(productList);
    }

    @Override
    public String getSDKExtension() {
        JSONObject ext = new JSONObject();
        // 附带当前时间戳作为随机字段
        try {
            // The result looks like {"rand":"<current time in milliseconds as text>"}, so it
            // changes on each call.
            ext.put("rand" , String.valueOf(Calendar.getInstance().getTimeInMillis()));
        } catch (JSONException e) {
            // If put fails, the empty object {} is returned.
            e.printStackTrace();
        }
        return ext.toString();
    }

    @Override
    public boolean hasMethod(String name) {
        return FastUtils.contain(supportMethods , name);
    }
}
