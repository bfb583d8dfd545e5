// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves. It fills a request with a plain placeholder ad that plays to its end at once; the
// placeholder grants no reward (onRewardVerify is never called) and earns nothing (eCPM level 0).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class RewardVideoAd {
    private final RewardVideoAdListener mListener;
    private boolean mReady;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mReady = true;
        mListener.onAdLoaded();
        mListener.onVideoDownloadSuccess();
    }

    public boolean isReady() {
        return mReady;
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void show(Activity activity) {
        if (!mReady) {
            mListener.onAdFailed("not ready");
            return;
        }
        mReady = false;
        mListener.onAdShow();
        mListener.playCompletion();
        mListener.onAdClose(1f);
    }

    public String getECPMLevel() {
        return "0";
    }
}
