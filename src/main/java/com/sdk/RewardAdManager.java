/*
 * Wraps rewarded-video ads from TTAdSdk and reports an earned reward to the web layer. init starts
 * the ad SDK and keeps the activity in a static field, and loadRewardVideo does nothing until the
 * SDK has reported success. Each load clears the earned flag. The loaded ad is shown as soon as
 * its video is cached, and onRewardVerify sets the flag. onAdClose sends message 337 tagged
 * "adComplete" only when that flag is set, so a close without a verified reward sends nothing.
 */
package com.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲激励视频广告封装。
 */
public class RewardAdManager {

    private String rewardCodeId = "947396033";
    public static MainActivity activity;
    /**
     * Stays false if init fails or has not yet answered, and then loadRewardVideo returns
     * silently.
     */
    private boolean initSuccess;
    /**
     * Cleared on each load so that a reward verified for an earlier ad cannot trigger the message
     * for the next one.
     */
    private boolean rewardEarned;

    public void init(MainActivity activity) {
        RewardAdManager.activity = activity;
        TTAdSdk.init(activity, buildConfig(activity), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                initSuccess = true;
            }
            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("5246285")
                .useTextureView(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    protected void loadRewardVideo() {
        if(!initSuccess) {
            return;
        }
        // Reset before the request, since onAdClose reads this flag to decide whether to notify.
        rewardEarned=false;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardCodeId)
                .setOrientation(2)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, rewardListener);
    }

    private TTAdNative.RewardVideoAdListener rewardListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
        }
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {}
        @Override
        public void onRewardVideoCached() {
        }
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            // The listener is attached before showing so that this ad's verify and close events
            // update and read the flag above.
            ad.setRewardAdInteractionListener(interactionListener);
            ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            if (rewardVerify) {
                rewardEarned = true;
            }
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            // If onRewardVerify never arrives with a true result, the flag stays false and closing
            // the ad reports nothing.
            if(rewardEarned) {
                JSONObject object = new JSONObject();
                try {
                    object.put("tag", "adComplete");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.sendMessageToH5(337, object);
            }
        }
    };

    public void destroy() {
    }
}
