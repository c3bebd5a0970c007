/*
 * request calls the String onSuccess when asked for text and the JSONObject one otherwise, so an
 * implementer handles whichever one its calls use.
 */
package com.fast.mixsdk.request;

import org.json.JSONObject;

/**
 * Answer of RequestUtils' request, on the main thread: the text or the JSON of a reply, as the
 * call asked, or the error.
 */
public interface Callback {
    void onSuccess(String response);

    void onSuccess(JSONObject jsonObject);

    void onError(String errorMessage);
}
