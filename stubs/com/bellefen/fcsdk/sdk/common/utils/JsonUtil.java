/*
 * Stand-in for the FCSDK (common.utils.JsonUtil: objects to JSON text, handed on to Gson), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk.common.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }
}
