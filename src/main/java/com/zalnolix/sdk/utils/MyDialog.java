/*
 * Shows a modal two-button AlertDialog and forwards the button the user picks to a DialogCallback.
 * getInstance returns a new instance with no state on each call. Each showDialog call builds and
 * shows a new dialog.
 */
package com.zalnolix.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with two buttons that cannot be dismissed otherwise.
 */
public class MyDialog {

    /**
     * onConfirm is called for the positive button and cancel for the negative one. The click also
     * dismisses the dialog.
     */
    public interface DialogCallback {
        void onConfirm();

        void cancel();
    }

    private MyDialog() {
    }

    public static MyDialog getInstance(Context context) {
        return new MyDialog();
    }

    public void showDialog(Activity activity, String title, String message, String confirmText,
                           String cancelText, final DialogCallback callback) {
        // setCancelable(false) blocks back and outside taps, so the user can leave only through
        // one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callback must not be null. A null callback fails only when a button is
                        // clicked, not when the dialog is shown.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }
}
