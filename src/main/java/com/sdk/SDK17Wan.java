/*
 * Adapts the OutFace platform SDK to PlatformSdk. Init must run first: it stores the activity
 * statically, uses the package name as extra data, and builds OutFace with an SDK17WanCallback
 * that reads and updates this object's fields. Login shows a progress dialog that the callback
 * later dismisses. The initialized flag, which only that callback sets, decides whether login goes
 * straight to OutFace or waits for init to finish.
 */
package com.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import demo.MainActivity;

import fly.fish.aidl.OutFace;

public class SDK17Wan implements PlatformSdk{
	/**
	 * Written only by SDK17WanCallback.initback on code "0"; until then each Login call starts
	 * init again.
	 */
	boolean initialized ; 
	String extraData;
    OutFace outFace;
    ProgressDialog progressDialog;
    public static MainActivity mainActivity;

    @Override
    public void Init(MainActivity activity) {
        mainActivity = activity;
        extraData = activity.getPackageName();
        outFace = new OutFace(activity, new SDK17WanCallback(this));
    }

    @Override
    public void OnResume() {
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void Login() {
        // Kept in a field so the callback can dismiss it when a login result arrives or init
        // fails.
        progressDialog = ProgressDialog.show(mainActivity, "", "正在登录…");
        // Before init has answered "0", init runs first and its callback starts the login.
        if (initialized) {
            outFace.login(mainActivity, "myself", extraData);
        } else {
            outFace.init(mainActivity);
        }
    }

    @Override
    public void Pay(String orderId, String productId, String amount, String productDesc, String extra) {
        outFace.pay(mainActivity, orderId, productId, amount, productDesc, extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(mainActivity)
                .setTitle("提示")
                .setMessage("您确定退出游戏吗？")
                .setPositiveButton("确定", new SDK17WanExitOkListener(this))
                .setNegativeButton("取消", new SDK17WanExitCancelListener(this))
                .setCancelable(false)
                .create().show();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onReportGame(String data) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
