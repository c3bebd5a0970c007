/*
 * Every method ignores its arguments and returns at once, so an instance fulfils IActivityCallback
 * with no effect, and a subclass that overrides a few calls leaves all the others doing nothing.
 */
package com.fast.mixsdk.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.interfaces.IActivityCallback;

/**
 * IActivityCallback with empty bodies, so a listener overrides only the calls it needs.
 */
public class FastActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Does nothing with the request code, result code or Intent, so a subclass that starts
     * activities for a result must override this to see them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
