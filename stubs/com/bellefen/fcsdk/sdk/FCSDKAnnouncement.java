/*
 * Stand-in for the FCSDK's announcement: shows its text in a plain dialog.
 */
package com.bellefen.fcsdk.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class FCSDKAnnouncement {
    private final String text;

    FCSDKAnnouncement(String text) {
        this.text = text;
    }

    public void showDefault(Context context) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
