/*
 * Shows a dialog listing the permissions from the developer config that are still denied, then
 * closes itself after either button. Both buttons act on the game activity taken from FastMixSDK,
 * not on this activity, which finishes right away. The request and settings results therefore
 * arrive in the game activity's own callbacks.
 */
package com.fast.mixsdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.utils.PermissionUtil;

/**
 * Shown while permissions of the config "permissions" are denied: the player asks again (code 170)
 * or opens the app's settings page (code 180). Both answers reach the game activity, which hands
 * them to the SDK's permission gate.
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity game = FastMixSDK.getInstance().getContext();
        // The denied list is worked out when this activity is created, so it names only the
        // permissions still denied at that moment.
        final String[] denied = PermissionUtil.getPermissionsDenied(PermissionUtil.getPermissions(
                FastSDKImpl.getInstance().getStringFromDeveloperConfig("permissions")));
        // setCancelable(false) makes back presses and outside touches do nothing, so the player
        // has to pick one of the two buttons.
        new AlertDialog.Builder(this)
                .setMessage("游戏需要以下权限才能运行：\n" + String.join("\n", denied))
                .setCancelable(false)
                .setPositiveButton("重新授权", (dialog, which) -> {
                    // Requested on the game activity so its onRequestPermissionsResult receives
                    // code 170.
                    game.requestPermissions(denied, 170);
                    finish();
                })
                .setNegativeButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + game.getPackageName()));
                    // Started for a result on the game activity, so coming back from settings
                    // reaches its onActivityResult with code 180.
                    game.startActivityForResult(intent, 180);
                    finish();
                })
                .show();
    }
}
