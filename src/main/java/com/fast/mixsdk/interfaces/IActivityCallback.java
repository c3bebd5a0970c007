/*
 * Declares the activity lifecycle and result calls, each taking the same arguments as the Activity
 * method of the same name, for code that passes those events on.
 */
package com.fast.mixsdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle calls of the game activity, handed to the SDK layer and its plugins.
 */
public interface IActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent data);

    void onBackPressed();

    /**
     * grantResults lines up with permissions by index, each entry
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);
}
