package com.zalnolix.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageUtils {

    /** A plain grey square for a gift without an icon. */
    public static Bitmap getDefaultIcon(Context context) {
        int size = DensityUtils.dip2px(context, 48);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        return bitmap;
    }
}
