/*
 * Supports one extension function type, 105, for every entry point. It builds an age and real-name
 * record from values pushed in earlier through setAdultChannel and setAgeChannel. That record is
 * returned to the caller's callback as JSON when one is given. The same values are also written
 * into UserAdapter's user info, which is then passed to plugin 10086.
 */
package com.quicksdk.apiadapter.game8u;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展辅助类
 */

public class ExtendAdapter implements IExtendAdapter {
    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }
    /**
     * Copied from ActivityAdapter.tag when the instance is created, so later changes to that
     * static field are not seen here.
     */
    private final String tag = ActivityAdapter.tag;
    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }
    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        // Only type 105 does anything; every other type is logged and ignored.
        if (funcType == 105) {
            getVerifiedInfo(activity, callBack);
        }
    }
    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            // Passes no callback, so only the user-info update and the plugin call happen; the
            // return value is always an empty string.
            getVerifiedInfo(activity, null);
        }
        return "";
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
        if(funcType== 105){
            return true;
        }
        return false;
    }


    /**
     * Defaults to false (not adult) and -1 (age) until the setters are called, and these values
     * are reported as they stand.
     */
    private boolean adultChannel = false;

    private int ageChannel = -1;

    public void setAdultChannel(boolean channel) {
        adultChannel = channel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    public void setAgeChannel(int ageValue) {
        ageChannel = ageValue;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

    private void getVerifiedInfo(Activity activity, final BaseCallBack callBack) {
        JSONObject obj = new JSONObject();
        boolean isAdult = adultChannel; //根据渠道接口来判断
        int age = ageChannel; //根据渠道接口来获取
        try {
            // If any put throws, the keys added before it stay in obj and the method still carries
            // on.
            obj.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());//用户唯一标识id
            obj.put("age", age);//用户真实年龄
            obj.put("realName", isAdult);//是否已实名认证成人
            obj.put("resumeGame", true);//是否恢复限制状态
            obj.put("other", "");
        } catch (JSONException e) {
            //添加用户信息出错
        }
        String data = obj.toString();
        if (callBack != null) {
            Log.d(tag, data);
            // The callback receives the JSONObject itself; the string form is only logged.
            callBack.onSuccess(obj);
        }
        // true is stored as "1" and false as "0"; the default age -1 is stored as "-1".
        UserAdapter.getInstance().getUserInfo(activity).setRealName(isAdult?"1":"0");
        UserAdapter.getInstance().getUserInfo(activity).setAge(""+age);
        Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }
    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            getVerifiedInfo(activity, null);
        }
    }

}
