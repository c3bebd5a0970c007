/*
 * Builds its whole view in code, a vertical layout with a text line above a horizontal bar, and
 * keeps both views in fields so setTips and setProgress can change them while the dialog shows.
 */
package com.fast.mixsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain dialog with a text and a horizontal progress bar (0 to 100).
 */
public class ProgressDialog extends Dialog {
    private final TextView tips;
    private final ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
        // The back key and a touch outside no longer close it, so whoever shows it must also
        // dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        tips = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(tips);
        layout.addView(progressBar);
        setContentView(layout);
    }

    public void setTips(String text) {
        tips.setText(text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
