package com.zalnolix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zalnolix.sdk.net.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Coloured text, drawables from assets, and pictures of what a page shows.
 */
public class ColorTextUtils {

    public static CharSequence toColoredText(int color, String text, int option) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Drawable getDrawable(Context context, String assetName) {
        try {
            return Drawable.createFromStream(context.getAssets().open(assetName), assetName);
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves a picture of the activity's window as name.png and toasts the given text. */
    public static void saveScreenshot(Activity activity, String name, String toast, ResponseCallback callback) {
        saveInfo(activity, name, toast, callback);
    }

    /**
     * Saves a picture of the activity's window as name.png in the app's pictures folder; toasts the
     * text when there is one and answers the file to the callback.
     */
    public static void saveInfo(Activity activity, String name, String toast, ResponseCallback callback) {
        try {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = activity.getExternalFilesDir("Pictures");
            File file = new File(dir == null ? activity.getFilesDir() : dir, name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (toast != null && toast.length() > 0) {
                ToastUtil.show(activity, toast);
            }
            if (callback != null) {
                callback.onSuccess(file);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e.toString());
            }
        }
    }
}
