/*
 * Stand-in for the Miaoyue channel SDK's API (com.hnyl.core.YLAPI): the channel id and the
 * account cancellation page.
 */
package com.hnyl.core;

import android.app.AlertDialog;
import android.content.Context;

public class YLAPI {
    private static final YLAPI instance = new YLAPI();
    private final int chid = 3011;

    public static YLAPI getInstance() {
        return instance;
    }

    public int getChid() {
        return chid;
    }

    public void cancleAccount(Context context) {
        new AlertDialog.Builder(context).setTitle("Account cancellation").setPositiveButton(android.R.string.ok, null).show();
    }
}
