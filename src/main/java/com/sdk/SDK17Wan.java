package com.sdk;

import android.app.ProgressDialog;
import android.content.Intent;

import demo.MainActivity;

import fly.fish.aidl.OutFace;

/**
 * Holds the state that the listener, handler and callback classes read through their owner
 * reference. mainActivity is static so those classes can reach the activity without holding their
 * own reference to it.
 */
public class SDK17Wan implements PlatformSdk{
	boolean initialized ; 
	String extraData;
    OutFace outFace;
    ProgressDialog progressDialog;
    public static MainActivity mainActivity;

    @Override
    public void Init(MainActivity activity) {
    }

    @Override
    public void OnResume() {
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void Login() {
    }

    @Override
    public void Pay(String orderId, String productId, String amount, String productDesc, String extra) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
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
