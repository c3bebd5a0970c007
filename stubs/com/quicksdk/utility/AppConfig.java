/*
 * Stand-in for the QuickSDK host (utility.AppConfig: the channel config in assets/quicksdk_channel.properties), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk.utility;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {
    public static final String CONFIG_FILE = "quicksdk_channel.properties";
    private static final AppConfig instance = new AppConfig();
    private Properties config;

    public static AppConfig getInstance() {
        return instance;
    }

    /** Read once, by the host's application, splash or activity start, whichever comes first. */
    public void init(Context context) {
        if (config != null) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(CONFIG_FILE + " could not be read", e);
        }
        config = properties;
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}
