/*
 * Stand-in for the Miaoyue channel SDK's API (com.hnyl.core.YLAPI): the channel id, read from the
 * manifest's meta-data "YL_CHID" of the running application, and the account cancellation page.
 */
package com.hnyl.core;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class YLAPI {
    private static final YLAPI instance = new YLAPI();

    public static YLAPI getInstance() {
        return instance;
    }

    /**
     * 0 when the manifest has no channel id.
     */
    public int getChid() throws Exception {
        Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        android.os.Bundle metaData = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData == null ? 0 : metaData.getInt("YL_CHID");
    }

    public void cancleAccount(Context context) {
        new AlertDialog.Builder(context).setTitle("Account cancellation").setPositiveButton(android.R.string.ok, null).show();
    }
}
