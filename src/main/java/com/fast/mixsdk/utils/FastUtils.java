/*
 * Static helpers: the app version from the PackageManager, a flat string map built from a result's
 * JSON and its extension, a linear name search, and a map-to-JSON writer.
 */
package com.fast.mixsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FastUtils {

    public static int getApkVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getApkVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package; on NameNotFoundException it prints the trace and gives
     * null, which the version getters turn into 0 or "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The fields of a result's JSON as text, with the fields of its "extension" object (or of the
     * JSON text it holds) beside them. A message that is not a JSON object gives an empty map.
     */
    public static HashMap<String, String> getExtensionMap(String msg) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(msg);
            putAll(map, json);
            // Extension fields are put after the top-level ones, so a shared key ends with the
            // extension's value, while the "extension" key itself stays as its JSON text.
            Object extension = json.opt("extension");
            if (extension instanceof JSONObject) {
                putAll(map, (JSONObject) extension);
            } else if (extension instanceof String && ((String) extension).startsWith("{")) {
                putAll(map, new JSONObject((String) extension));
            }
        } catch (JSONException e) {
            // Invalid extension text also lands here, after the top-level fields are already in
            // the map, so the result holds those alone.
            Logger.w("not a JSON result: " + msg);
        }
        return map;
    }

    private static void putAll(HashMap<String, String> map, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers, booleans and nested objects into their text, so 1 becomes
            // "1".
            map.put(key, json.optString(key));
        }
    }

    /**
     * Linear search using equals: true at the first match, false for an empty array.
     */
    public static boolean contain(String[] names, String name) {
        for (String item : names) {
            if (item.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static HashMap<String, Object> getEmptyMap() {
        return new HashMap<>();
    }

    public static String createJsonDataFormHashMap(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
