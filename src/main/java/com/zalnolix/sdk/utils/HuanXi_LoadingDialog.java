/*
 * Builds a progress dialog in code with no title and no cancel. It holds a horizontal row with a
 * spinner and the given message, padded 16 dp on every side.
 */
package com.zalnolix.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message.
 */
public class HuanXi_LoadingDialog extends Dialog {

    public HuanXi_LoadingDialog(Context context, String message) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        int padding = DensityUtils.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        // Back and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
    }
}
