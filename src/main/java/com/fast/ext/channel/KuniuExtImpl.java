/*
 * Answers getThirdSDKInfo by returning the cached "kuniu_channel_Id" as "storeType", with 151 on
 * success and 152 on any exception; notifyNative does nothing.
 */
package com.fast.ext.channel;

import com.fast.ext.Utils;
import com.fast.mixsdk.FastMixSDK;

import org.json.JSONObject;

public class KuniuExtImpl {
    private static KuniuExtImpl instance;

    public static KuniuExtImpl getInstance() {
        if(instance == null) {
            instance = new KuniuExtImpl();
        }
        return instance;
    }

    public void getThirdSDKInfo(JSONObject params) {
        try {
            JSONObject resParams = new JSONObject();
            // If the cache has no entry and returns null, toString throws, and the catch reports
            // 152.
            resParams.put("storeType", FastMixSDK.getInstance().getChannelCache("kuniu_channel_Id").toString());
            String msg = Utils.assembleMsg("getThirdSDKInfo", resParams.toString());
            FastMixSDK.getInstance().onResult(151, msg);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = Utils.assembleErrorMsg("getThirdSDKInfo", 152L, e.getMessage());
            FastMixSDK.getInstance().onResult(152, msg);
        }
    }

    public void notifyNative(JSONObject params) {

    }
}
