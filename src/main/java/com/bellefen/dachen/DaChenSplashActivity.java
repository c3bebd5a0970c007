/*
 * Splash screen that, when the splash stops, reads the class name stored under the game_activity
 * meta-data key, loads that class and starts it as an activity, then finishes itself. The back key
 * is consumed in onKeyDown, so pressing it never closes the splash, and the background is white.
 */
package com.bellefen.dachen;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import com.bellefen.alliance.common.util.StoreLog;
import com.bellefen.alliance.common.util.Utils;
import com.quicksdk.QuickSdkSplashActivity;

public class DaChenSplashActivity extends QuickSdkSplashActivity {
    private static final String TAG = "DaChenSplashActivity";
    private String gameActivity = "";

    @Override
    public void onSplashStop() {
        StoreLog.d(TAG, "Splash stop");
        // 启动 meta-data 中配置的游戏 activity
       gameActivity = Utils.getMetadataKey(this,"game_activity");
        StoreLog.d(TAG,"gameActivity："+gameActivity);
        Class clazz = null;
        try {
            // The class is loaded without being initialised. An empty or unknown name throws, the
            // error is logged and clazz stays null, so no activity is started and the splash is
            // not finished.
            clazz = Class.forName(gameActivity, false, getClass().getClassLoader());
        } catch (Exception e) {
            StoreLog.e(TAG, e.toString());
            e.printStackTrace();
        }

        if (clazz != null) {

            StoreLog.d(TAG, "intent to " + clazz);
            Intent intent = new Intent(this, clazz);
            // With CLEAR_TOP, if the game activity is already in the task, the activities above it
            // are removed instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {

            StoreLog.d(TAG, "intent to " + clazz + "");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
