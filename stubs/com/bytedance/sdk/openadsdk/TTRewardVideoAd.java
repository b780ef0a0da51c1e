// Stand-in for the ad SDK's TTRewardVideoAd (the real SDK is not available here): showing plays
// nothing; on the main looper it answers onAdShow, onVideoComplete, a verified reward named after
// the scene, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, final String sceneName) {
        // The listener set at show time gets all the callbacks.
        final RewardAdInteractionListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onAdShow();
                current.onVideoComplete();
                current.onRewardVerify(true, 1, sceneName, 0, "");
                current.onAdClose();
            }
        });
    }
}
