/*
 * Wraps a GDT rewarded video ad behind the host's IHostGdtAdReward interface. fetchReward stores
 * the host listener, builds a RewardVideoAD for the posId in extraData and starts loading it. The
 * SDK then calls the anonymous listener, which forwards each event to the host listener, splitting
 * AdError into a code and message and adding the ad's eCPM on load and cache. showReward and
 * reportBiddingWinLoss both act on the ad built by the latest fetch.
 */
package com.kwai.theater.gdt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdReward;
import com.kwai.theater.api.host.ad.ylh.RewardGdtAdListener;
import com.kwai.theater.gdt.core.GDTBiddingC2SUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtAdReward implements IHostGdtAdReward {

    private final static String TAG = "GdtAdServiceManager";
    /**
     * Set by each fetchReward call and read by showReward, reportBiddingWinLoss and the load
     * callbacks; null until the first fetch.
     */
    private RewardVideoAD mRewardAD;
    private RewardGdtAdListener mRewardAdListener;

    public GdtAdReward() {
    }

    @Override
    public void fetchReward(Activity activity, Map<String, Object> extraData,
                            RewardGdtAdListener rewardAdListener) {
        // The host listener is stored before the ad is built. The callbacks below read this field
        // and mRewardAD when they fire, not when they are created, so a later fetchReward
        // redirects them.
        mRewardAdListener = rewardAdListener;
        // posId is cast to String: a missing key passes null, and a value of another type throws
        // ClassCastException.
        mRewardAD = new RewardVideoAD(activity, (String) extraData.get("posId"),
                new RewardVideoADListener() {
                    @Override
                    public void onADClick() {
                        // Each callback forwards only when a host listener was given.
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onADClick();
                        }
                    }

                    @Override
                    public void onADClose() {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onADClose();
                        }
                    }

                    @Override
                    public void onADExpose() {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onADExpose();
                        }
                    }

                    @Override
                    public void onADLoad() {
                        Logger.d(TAG, "onADLoad: originEcpm:" + mRewardAD.getECPM());
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onADLoad(mRewardAD.getECPM());
                        }
                    }

                    @Override
                    public void onADShow() {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onADShow();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (mRewardAdListener != null) {
                            // The host listener gets the AdError's code and message rather than
                            // the object.
                            mRewardAdListener.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onReward(map);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onVideoCached(mRewardAD.getECPM());
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onVideoComplete();
                        }
                    }
                });
        // Loading starts at once, and its results arrive only through the callbacks above.
        mRewardAD.loadAD();
    }

    @Override
    public boolean showReward(Activity activity) {
        // Returns true once any fetchReward has built an ad, even if it has not loaded yet, and
        // false only before the first fetch.
        if (mRewardAD != null) {
            mRewardAD.showAD(activity);
            return true;
        }
        return false;
    }

    @Override
    public void releaseReward() {

    }

    /**
     * 上报bidding成功或失败
     *
     * @param ecpm        最终ecpm价格
     * @param lossReason  失败原因
     */
    @SuppressLint("NewApi")
    @Override
    @TargetApiVersion(Build.VERSION_CODES.KITKAT)
    public void reportBiddingWinLoss(int ecpm, String lossReason) {
        // Reports on the ad from the latest fetchReward.
        GDTBiddingC2SUtils.reportBiddingWinLoss(mRewardAD, ecpm, lossReason);
    }
}
