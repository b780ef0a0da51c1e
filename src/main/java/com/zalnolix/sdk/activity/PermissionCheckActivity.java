/*
 * Startup gate that asks PermissionUtils for the denied permissions, requests any it finds, and on
 * full grant tells HuanXi_GameCenter to carry on with its main activity, then finishes. If some
 * remain denied after the request, it shows a toast and a dialog. One choice opens this app's
 * settings page and kills the process a second later; the other kills it at once.
 */
package com.zalnolix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.utils.MyDialog;
import com.zalnolix.sdk.utils.PermissionUtils;
import com.zalnolix.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 启动检查授权权限
 */
public class PermissionCheckActivity extends Activity {

    /**
     * Ties the request to its result callback; results with any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    private List<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * App启动，检查是否已经取得必须的权限
     */
    private void checkAndRequestPermissions() {
        // Replaces the initial empty list with the permissions currently denied.
        mNeedRequestPMSList = PermissionUtils.getDeniedPermissions(this);

        // Nothing to ask, so it continues at once without a system prompt.
        if (mNeedRequestPMSList.size() == 0) {
            onGranted();
            return;
        }

        String[] permissions = new String[mNeedRequestPMSList.size()];
        mNeedRequestPMSList.toArray(permissions);
        PermissionUtils.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
    }


    /**
     * 权限申请（申请）必要权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Re-checks the live permission state instead of reading grantResults.
            if (PermissionUtils.hasAllPermissions(this)) {
                onGranted();
            } else {
                Toast.makeText(this,
                        "应用缺少运行必须的 电话 和 存储 两个权限！请先设置权限。", Toast.LENGTH_LONG)
                        .show();
                showMissingPermissionDialog();
            }
        }
    }

    /**
     * 启动应用的设置界面。
     */
    private void showMissingPermissionDialog() {

        MyDialog.getInstance(this).showDialog(this,
                ResourceUtils.getString(this, "huanxi_sdk_permission_title"), null,
                ResourceUtils.getString(this, "huanxi_sdk_permission_go2set"),
                ResourceUtils.getString(this, "huanxi_sdk_permission_gameover"),
                new MyDialog.DialogCallback() {
                    @Override
                    public void cancel() {
                        // A delay of 0 still posts to the main looper, so the kill runs after this
                        // callback returns.
                        exitAppDelay(0);
                    }

                    @Override
                    public void onConfirm() {
                        Toast.makeText(
                                PermissionCheckActivity.this,
                                "请点击\"应用权限\"，打开所需要的 电话 和 存储 权限。",
                                Toast.LENGTH_LONG).show();

                        // 启动应用权限设置页面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);

                        // Leaves the settings screen a second to start before the process is
                        // killed.
                        exitAppDelay(1000);
                    }
                });

    }

    private void exitAppDelay(int delay) {
        // 主线程Handler
        Handler mainThreadHandler = new Handler(getMainLooper());

        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the whole process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, delay);
    }

    private void onGranted() {
        // Passes the static mainActivity rather than this activity, which finishes right after.
        HuanXi_GameCenter.getInstance().onPermissionsGranted(HuanXi_GameCenter.mainActivity);

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获得权限
        checkAndRequestPermissions();
    }
}
