/*
 * Forwards each Activity lifecycle, result and input callback to FastMixSDK, calling super first,
 * and sends every SDK result to Unity as JSON. onCreate registers the listener before
 * FastMixSDK.onCreate, so results raised during SDK setup already have a receiver. Back presses go
 * only to the SDK and never to super.
 */
package com.fastsdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IFastSDKCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity, where the Unity player activity stands: it hands each lifecycle call to
 * FastMixSDK and every SDK result to the game's "(fastsdk_callback)" object.
 */
public class FastUnityContext extends Activity {
    public static final String GAME_OBJECT = "(fastsdk_callback)";
    public static final String GAME_METHOD = "OnAndroidResult";

    /** One listener for the process, so a re-created activity does not pass each result twice. */
    private static final IFastSDKCallback gameListener = new IFastSDKCallback() {
        @Override
        public void onResult(int code, String msg) {
            // Packs the result as {"code":…,"msg":…}. With a null msg the key is left out, because
            // org.json's put removes a key when the value is null.
            JSONObject result = new JSONObject();
            try {
                result.put("code", code);
                result.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Delivered by name to the Unity object called GAME_OBJECT, whose method GAME_METHOD
            // receives the JSON text as its single string argument.
            UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, result.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreate is forwarded, so callbacks fired while the SDK initialises are
        // already passed on to the game.
        FastMixSDK.getInstance().setSDKListener(gameListener);
        FastMixSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FastMixSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FastMixSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FastMixSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FastMixSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FastMixSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Like every forwarder here, super runs first and the SDK second, so the SDK sees the
        // activity after the framework has handled the call.
        FastMixSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FastMixSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Receives the results of activities started on this one, such as the settings page opened
        // by PermissionActivity with code 180.
        FastMixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Receives the answer to the permission request made by PermissionActivity with code 170,
        // as well as any request of the SDK's own.
        FastMixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FastMixSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FastMixSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the activity by itself;
        // whether to leave is decided by the SDK.
        FastMixSDK.getInstance().onBackPressed();
    }
}
