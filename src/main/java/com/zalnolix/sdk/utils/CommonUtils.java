/*
 * Static wrappers over Android helpers: debug logging through Logger under the CommonUtils tag,
 * short or long toasts, dp-to-pixel conversion through DensityUtils, a one-button alert dialog,
 * and a check for null or empty strings.
 */
package com.zalnolix.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.zalnolix.sdk.net.Logger;

public class CommonUtils {

    public static void logDebug(Context context, String msg) {
        Logger.debug("CommonUtils", msg);
    }

    public static void showToast(Context context, String msg, boolean longToast) {
        Toast.makeText(context, msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dip2px(context, dp);
    }

    /**
     * The button gets a null listener, so a click only dismisses the dialog and nothing is called
     * back.
     */
    public static void showAlertDialog(Activity activity, String title, String message, String button) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(button, null).show();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
