/*
 * Channel extension singleton that keeps a group key taken from server list notifications and uses
 * it to start a join-group request, and that passes account cancellation and store queries to
 * YLAPI. notifyNative must receive code 1201 before joinQQGroup can succeed, because the key
 * starts empty. Results go back through FastMixSDK.onResult with code 151, as messages built by
 * Utils.assembleMsg. getThirdSDKInfo reports its failures with 152 instead.
 */
package com.fast.ext.channel;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fast.ext.Utils;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.Logger;
import com.hnyl.core.YLAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiaoyueExtImpl {

    private static final String TAG = "Fast-EFunExtImpl";
    private static MiaoyueExtImpl instance;

    /**
     * Stays empty until a 1201 notification supplies a key. While it is empty, joinQQGroup reports
     * false without starting anything.
     */
    private String joinQQGroupKey = "";

    public static MiaoyueExtImpl getInstance() {
        if (instance == null) {
            instance = new MiaoyueExtImpl();
        }
        return instance;
    }

    public void notifyNative(JSONObject jsonObject){
        try {
            Logger.w(TAG,jsonObject.toString());
            // getInt and getString throw when code or data is missing. The catch below swallows
            // that, so the stored key stays as it was.
            int code = jsonObject.getInt("code");
            String data = jsonObject.getString("data");
            Logger.w(TAG,"notifyNative in Ext,code="+code+" data="+data);
            switch (code){
                // 服务器列表，取第一个服务器的QQ群key
                case 1201:
                    JSONObject obj = new JSONObject(data);
                    JSONArray servicelists = obj.getJSONArray("server_list");
                    // An empty server_list returns early and keeps any key stored earlier.
                    if (servicelists.length() <= 0){
                        Log.w("FastSDK" ,"EFunExtImpl-notifyNative,server_list长度为0");
                        return;
                    }
                    // optString gives an empty string when the first entry has no q_key. That
                    // clears any earlier key, so later join calls report false.
                    joinQQGroupKey = servicelists.getJSONObject(0).optString("q_key");
                    Logger.w("joinQQGroupKey="+joinQQGroupKey);
                    break;
                default:
                break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 加入QQ群
    public void joinQQGroup(JSONObject params){
        try {
            // Starts false, so an empty key still produces a result message, with result false.
            boolean iIsJoin = false;
            if (joinQQGroupKey.isEmpty()){
                Log.w("Fast-EFunExtImpl" ,"EFunExtImpl-joinQQGroup,joinQQGroupKey长度为0");
            }else {
                if (params.has("needBack")){
                    // Only the text true, in any letter case, gives true; "yes" or "1" give false.
                    // When needBack is absent, the else branch below defaults to true.
                    boolean iNeedBack = Boolean.parseBoolean(params.optString("needBack"));
                    if (iNeedBack) {
                        iIsJoin = joinQQGroup(joinQQGroupKey ,true);
                    }else {
                        iIsJoin = joinQQGroup(joinQQGroupKey ,false);
                    }
                }else {
                    // 默认回到游戏
                    iIsJoin = joinQQGroup(joinQQGroupKey ,true);
                }
            }

            JSONObject json = new JSONObject();
            // Sent with code 151 whether or not a join was attempted. Only a JSONException skips
            // it.
            json.put("result", iIsJoin);
            String msg = Utils.assembleMsg("joinQQGroup" , json.toString());
            FastMixSDK.getInstance().onResult(151, msg);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private boolean joinQQGroup(String key ,boolean needBack) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // With needBack false, the started activity is placed in a new task.
        if (!needBack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            FastMixSDK.getInstance().getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 账号注销
    public void showAccountCancellation(JSONObject params) {
        Log.d("Fast-EFunExtImpl", "showAccountCancellation-->");
        // params is not read. The SDK context is passed straight to YLAPI.
        YLAPI.getInstance().cancleAccount(FastMixSDK.getInstance().getContext());
    }

    // 获取第三方商店信息
    public void getThirdSDKInfo(JSONObject params) {
        try {
            JSONObject json = new JSONObject();
            // storeType is the channel id from YLAPI, converted to text.
            json.put("storeType", String.valueOf(YLAPI.getInstance().getChid()));
            FastMixSDK.getInstance().onResult(151, Utils.assembleMsg("getThirdSDKInfo", json.toString()));
        }catch (Exception e){
            e.printStackTrace();
            // On any failure, both the error message and the result code carry 152.
            String errorMsg = Utils.assembleErrorMsg("getThirdSDKInfo", 152L, e.getMessage());
            FastMixSDK.getInstance().onResult(152, errorMsg);
        }
    }
}
