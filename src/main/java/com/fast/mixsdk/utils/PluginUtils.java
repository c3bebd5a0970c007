/*
 * Loads two property files from the app's assets and the manifest meta-data, and builds plugin
 * objects by reflection from the plugin table. loadPluginInfo must run before isSupportPlugin or
 * initPlugin, because both read the shared plugins table, which starts empty, so every id reads as
 * unsupported until then. getSDKParams reads the developer config again on each call. initPlugin
 * needs FastSDKImpl to hold the game activity already, for plugins whose constructor takes an
 * Activity.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.model.FastSDKParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the settings in assets: the plugin list (plugin id to class name) and the developer
 * config, and the application's meta-data. Plugin ids: 1 user, 2 pay, 4 push, 5 audio,
 * 6 YK push, 7 notch, 8 bugly, 9 htp, 10 ad.
 */
public class PluginUtils {
    public static final String PLUGIN_CONFIG = "fast_plugin_config.properties";
    public static final String DEVELOPER_CONFIG = "fast_developer_config.properties";
    /**
     * Created on the first getInstance call and kept for the process, so the plugin table loaded
     * once is seen by every later caller.
     */
    private static PluginUtils instance;
    /**
     * Maps the plugin id as text (for example "2") to a class name. loadPluginInfo replaces it as
     * a whole, and it is left empty when the asset can't be read.
     */
    private Properties plugins = new Properties();

    public static PluginUtils getInstance() {
        if (instance == null) {
            instance = new PluginUtils();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        plugins = readAssets(context, PLUGIN_CONFIG);
    }

    public FastSDKParams getSDKParams(Context context) {
        FastSDKParams params = new FastSDKParams();
        Properties config = readAssets(context, DEVELOPER_CONFIG);
        // Copies every key of the config into the params, so a missing asset yields empty params
        // rather than an error.
        for (String key : config.stringPropertyNames()) {
            params.put(key, config.getProperty(key));
        }
        return params;
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public boolean isSupportPlugin(int type) {
        // Only the presence of the key is checked, so an id listed with a blank class name still
        // counts as supported. initPlugin then returns null for it, because Class.forName("")
        // fails.
        return plugins.containsKey(String.valueOf(type));
    }

    /**
     * Builds the plugin listed under the id: with the game activity when the class takes one,
     * else with no argument. Null when none is listed or it can't be built.
     */
    public Object initPlugin(int type) {
        String className = plugins.getProperty(String.valueOf(type));
        if (className == null) {
            Logger.e("no plugin listed for type " + type);
            return null;
        }
        try {
            // Trimmed because Properties.load drops leading whitespace from a value but keeps
            // trailing whitespace, and a class name with a trailing space would not resolve.
            Class<?> clazz = Class.forName(className.trim());
            try {
                // The Activity constructor is tried first. Only a missing one
                // (NoSuchMethodException) falls back to the no-argument constructor. If an
                // Activity constructor exists but throws, control goes to the outer catch and the
                // no-argument constructor is not tried.
                return clazz.getConstructor(Activity.class).newInstance(FastSDKImpl.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return clazz.getConstructor().newInstance();
            }
        } catch (Exception e) {
            Logger.e("plugin " + className + " could not be built: " + e);
            return null;
        }
    }

    private static Properties readAssets(Context context, String name) {
        Properties properties = new Properties();
        // The stream is closed by try-with-resources. It is read through a UTF-8 reader, so
        // non-ASCII values load as written; Properties.load(InputStream) would read them as
        // ISO-8859-1.
        try (InputStream in = context.getAssets().open(name)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable file gives an empty Properties, so callers never receive
            // null.
            Logger.e(name + " could not be read: " + e.getMessage());
        }
        return properties;
    }
}
