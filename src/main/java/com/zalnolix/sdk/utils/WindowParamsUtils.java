package com.zalnolix.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Layout parameters of the float ball: a panel on the game activity's window, placed by x/y from
 * the top left, that never takes the focus.
 */
public class WindowParamsUtils {

    public static WindowManager.LayoutParams getLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }
}
