package com.fast.defaultnotch.util.net;

import com.fast.mixsdk.request.Callback;
import com.fast.mixsdk.request.HttpRequestMethod;
import com.fast.mixsdk.request.RequestUtilsKt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POST for the notch helper, over the SDK layer's request: the reply text, or the error's
 * text when the call fails, reaches the callback on the main thread.
 */
public class HttpConnect {
    public void post(String url, Map<String, Object> params, final CallBack callBack) {
        HashMap<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        RequestUtilsKt.request(url, HttpRequestMethod.POST, form, null, new Callback() {
            @Override
            public void onSuccess(String response) {
                callBack.callBack(response);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onError(String errorMessage) {
                callBack.callBack(errorMessage);
            }
        }, null, true);
    }
}
