/*
 * Parses the game's JSON once in the constructor and reads each field on demand with optString, so
 * a missing field gives "" instead of failing.
 */
package com.fast.mixsdk.model.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay order the game hands in, built from the game's JSON: productId, orderID, serverId and
 * extension (a JSON object, or its text).
 */
public class FastPayParams {
    private final JSONObject data;

    public FastPayParams(String json) throws JSONException {
        // Invalid JSON throws here, so an order with bad JSON is never built.
        data = new JSONObject(json);
    }

    public String getProductId() {
        return data.optString("productId");
    }

    public String getOrderID() {
        return data.optString("orderID");
    }

    public String getServerId() {
        return data.optString("serverId");
    }

    /**
     * Gives an empty object when the extension is missing or is not JSON.
     */
    public JSONObject getExtension() {
        JSONObject extension = data.optJSONObject("extension");
        if (extension == null) {
            try {
                // Covers an extension sent as JSON text: "{\"a\":1}" parses to that object, and a
                // missing field parses the "{}" default into an empty object.
                extension = new JSONObject(data.optString("extension", "{}"));
            } catch (JSONException e) {
                extension = new JSONObject();
            }
        }
        return extension;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
