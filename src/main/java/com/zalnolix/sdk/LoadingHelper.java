package com.zalnolix.sdk;

import android.content.Context;

import com.zalnolix.sdk.utils.HuanXi_LoadingDialog;

/**
 * @describe 加载动画辅助类
 */
public class LoadingHelper {

    private static boolean loadingShown = false;
    private static HuanXi_LoadingDialog loadingDialog;

    public static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(Context context) {
        // Only one dialog is shown at a time. A dialog closed other than by dismissLoading (or
        // that failed to show) no longer counts as shown.
        if (!loadingShown || loadingDialog == null || !loadingDialog.isShowing()) {
            loadingShown = true;
            loadingDialog = new HuanXi_LoadingDialog(context, "正在加载，请耐心等待");
            loadingDialog.show();
        }
    }

}
