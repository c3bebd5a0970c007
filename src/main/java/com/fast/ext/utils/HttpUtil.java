/*
 * Posts form fields to a game server through the SDK layer's request function, adding the player's
 * uid and token. Text replies go to onResponse and error text goes to onFailure.
 */
package com.fast.ext.utils;

import com.fast.mixsdk.request.Callback;
import com.fast.mixsdk.request.HttpRequestMethod;
import com.fast.mixsdk.request.RequestUtilsKt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POST of the extensions to the game's servers, signed in as the player: uid and token go
 * with the params.
 */
public class HttpUtil {
    public static void post(String url, String uid, String token, Map<String, String> params, final ResponseListener listener) {
        // Copies the caller's map so it is not changed; uid and token overwrite any same-named
        // keys in params.
        HashMap<String, String> form = new HashMap<>(params);
        form.put("uid", uid);
        form.put("token", token);
        // The fields travel as the params argument, with no headers and no body string.
        RequestUtilsKt.request(url, HttpRequestMethod.POST, form, null, new Callback() {
            @Override
            public void onSuccess(String response) {
                listener.onResponse(response);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onError(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        }, null, true);
    }
}
