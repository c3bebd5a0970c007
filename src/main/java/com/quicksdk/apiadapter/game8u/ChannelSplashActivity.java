/*
 * Splash screen for the channel SDK. When the splash ends, it looks up the game's main activity
 * class named by the GAME_MAIN config value, starts it in a new task, and then closes itself.
 */
package com.quicksdk.apiadapter.game8u;

import android.content.Intent;
import android.graphics.Color;

import com.junyu.sdk.MultiSplashActivity;
import com.quicksdk.utility.AppConfig;

public class ChannelSplashActivity extends MultiSplashActivity {
    @Override
    public void onSplashStop() {
        // Any failure here, such as a missing or misspelled class name, is only printed; finish
        // still runs afterwards, so the splash closes either way.
        try {
            String gameMain = AppConfig.getInstance().getConfigValue("GAME_MAIN");
            Class<?> gameMainClass = Class.forName(gameMain);
            Intent intent = new Intent(this, gameMainClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 添加 FLAG_ACTIVITY_NEW_TASK 标志
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
