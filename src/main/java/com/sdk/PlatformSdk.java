package com.sdk;

import android.content.Intent;

import demo.MainActivity;

/**
 * Generic interface for SDKs.
 * Use SdkFacade outside to proxy this interface.
 */
interface PlatformSdk {

    /**
     * Init must be called first, because SdkFacade creates its delegate there.
     */
    void Init(MainActivity activity);
    void OnResume();
    void OnPause();

    /** start login */
    void Login();
    /** start paying */
    void Pay(String servId, String productId, String price, String productDesc, String param);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();

    void onDestroy();
    void onNewIntent(Intent intent);
    void onReportGame(String data);

    void onRestart();

    void onStart();

    void onStop();
}
