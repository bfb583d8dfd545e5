// Stand-in for the GDT ad SDK's reward video ad, which no registry serves. It fills a request with
// a plain placeholder ad that plays to its end at once; the placeholder grants no reward (onReward
// is never called) and earns nothing (eCPM 0).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

public class RewardVideoAD {
    private final RewardVideoADListener mListener;
    private boolean mLoaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mLoaded = true;
        mListener.onADLoad();
        mListener.onVideoCached();
    }

    public void showAD(Activity activity) {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mListener.onADShow();
        mListener.onADExpose();
        mListener.onVideoComplete();
        mListener.onADClose();
    }

    public int getECPM() {
        return 0;
    }

    /**
     * The stand-in has no ad server to tell the bidding result to.
     */
    public void sendWinNotification(String info) {
    }

    public void sendLossNotification(int status, String info) {
    }
}
