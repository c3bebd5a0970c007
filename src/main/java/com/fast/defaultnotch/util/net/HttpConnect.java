/*
 * Posts a form for the notch helper through the SDK layer's request function, with the body built
 * here as text.
 */
package com.fast.defaultnotch.util.net;

import com.fast.mixsdk.request.Callback;
import com.fast.mixsdk.request.HttpRequestMethod;
import com.fast.mixsdk.request.RequestUtilsKt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POST for the notch helper, over the SDK layer's request. The values go out as the caller
 * prepared them (Notch encodes the model itself); the reply text, or the error's text when the
 * call fails, reaches the callback on the main thread.
 */
public class HttpConnect {
    public void post(String url, Map<String, Object> params, final CallBack callBack) {
        // Joins each entry as key=value with '&' between entries, in the map's iteration order,
        // using each value's toString and adding no encoding; e.g. {a=1, b=x} gives "a=1&b=x".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The form travels as the body string with a form Content-Type, and the params argument
        // stays null; replies reach the caller from the text variant of onSuccess.
        RequestUtilsKt.request(url, HttpRequestMethod.POST, null, headers, new Callback() {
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
        }, body.toString(), true);
    }
}
