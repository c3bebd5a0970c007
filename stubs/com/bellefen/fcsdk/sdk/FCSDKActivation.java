/*
 * Stand-in for the FCSDK's activation-code prompt: a plain dialog.
 */
package com.bellefen.fcsdk.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class FCSDKActivation {
    public void showDefaultDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("activation code").setPositiveButton(android.R.string.ok, null).show();
    }
}
