/*
 * Forwards every PlatformSdk call to an SDKHuanXi delegate and adds rewarded ads through
 * RewardAdManager. Init must run before the forwarding methods, because it creates both objects.
 * Pay and requestRewardAd share one 3000 ms gate, so a payment and an ad request made within three
 * seconds of each other also block one another.
 */
package com.sdk;

import android.content.Intent;

import demo.MainActivity;

/**
 * 统一的 SDK 门面
 */
public class SdkFacade implements PlatformSdk {

    private PlatformSdk delegate;
    private RewardAdManager rewardAd;
    /**
     * Starts at 0, so the first gated call passes; it is updated only when a call passes.
     */
    public long lastClickTime;

    @Override
    public void Init(final MainActivity activity) {
        delegate = new SDKHuanXi();
        delegate.Init(activity);
        rewardAd = new RewardAdManager();
        rewardAd.init(activity);
    }

    @Override
    public void Login() {
        delegate.Login();
    }

    @Override
    public void OnPause() {
        delegate.OnPause();
    }

    @Override
    public void OnResume() {
        delegate.OnResume();
    }

    @Override
    public void Pay(String orderId, String productId, String amount, String productDesc, String extra) {
        if(isActionAllowed()) {
            delegate.Pay(orderId, productId, amount, productDesc, extra);
        }
    }
    public boolean isActionAllowed(){
        // A call at 10000 sets the mark; a call at 12500 sees a gap of 2500 and is refused, and
        // one at 13001 sees 3001 and passes.
        if(System.currentTimeMillis() - lastClickTime > 3000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void requestRewardAd() {
        if(isActionAllowed()) {
            rewardAd.loadRewardVideo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        rewardAd.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
    }

    @Override
    public void onReportGame(String data) {
        delegate.onReportGame(data);
    }

    @Override
    public void onRestart() {
        delegate.onRestart();
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }
}
