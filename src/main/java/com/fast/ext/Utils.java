/*
 * Builds the JSON text every extension sends back: a success shape with method and data, and an
 * error shape with method, code and msg.
 */
package com.fast.ext;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one reply shape of every extension: {"method": name, "data": text} with result 151, and
 * {"method": name, "code": code, "msg": message} with result 152.
 */
public class Utils {

    public static String assembleMsg(String method, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // A null data removes the key, since org.json put drops the mapping for a null value,
            // so the text then has only "method".
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The map is sent as the JSON text of an object.
     */
    public static String assembleMsg(String method, Map<String, ?> data) {
        // The map becomes JSON text nested as a string, so the "data" field holds escaped text,
        // e.g. {"method":"m","data":"{\"a\":1}"}.
        return assembleMsg(method, new JSONObject(data).toString());
    }

    public static String assembleErrorMsg(String method, long code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            // The code is a long, so it is written as a JSON number, not text.
            json.put("code", code);
            json.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
