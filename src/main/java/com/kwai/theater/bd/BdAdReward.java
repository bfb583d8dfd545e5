/*
 * Wraps the Baidu RewardVideoAd behind the host reward interface: fetchRewardAd creates and loads
 * an ad for the position id in the map, and an anonymous listener logs each SDK event and forwards
 * it to the host RewardBdAdListener. showRewardAd later plays the most recently fetched ad, but
 * only if the SDK reports it ready. Each fetch replaces both mBDRewardAd and mRewardListener, so
 * events from any ad reach whichever listener the latest fetch stored. eCPM values, by contrast,
 * come from the ad created in the same fetch as the callback.
 */
package com.kwai.theater.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;
import android.text.TextUtils;
import com.kwai.theater.api.host.ad.bd.IHostBdAdReward;
import com.kwai.theater.api.host.ad.bd.RewardBdAdListener;

import java.util.Map;

public class BdAdReward implements IHostBdAdReward {
    private static final String TAG = "BdAdReward";

    /**
     * Latest ad created by fetchRewardAd; null until the first fetch, which is why showRewardAd
     * checks it before use.
     */
    private RewardVideoAd mBDRewardAd;
    private RewardBdAdListener mRewardListener;

    @Override
    public void fetchRewardAd(Activity activity, Map<String, Object> map, RewardBdAdListener listener) {
        // When PatchProxy reports that it handled the call, the method returns before touching any
        // state; every method here starts with such a check.
        if (PatchProxy.applyVoidThreeRefs(activity, map, listener, this, BdAdReward.class, "1")) return;
        mRewardListener = listener;
        // The eCPM callbacks read the ad created by this call, so a later fetch does not change
        // the eCPM level that an earlier ad reports.
        final RewardVideoAd[] fetchedAd = new RewardVideoAd[1];

        // The one-element array is a holder this anonymous listener can capture, because the ad is
        // built only after the listener exists and needs it as a constructor argument.
        RewardVideoAd.RewardVideoAdListener bdRewardListener = new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;

                Logger.d(TAG, "onAdShow: 广告展示 model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    mRewardListener.onAdShow();
                }
            }

            @Override
            public void onAdLoaded() {
                if (PatchProxy.applyVoid(this, getClass(), "8")) return;

                // TextUtils.isEmpty treats null and "" alike, so either gives 0; otherwise the
                // level must be a decimal integer string, e.g. "350" gives 350, which is passed on
                // as the price.
                int originPrice = TextUtils.isEmpty(fetchedAd[0].getECPMLevel()) ? 0
                        : Integer.parseInt(fetchedAd[0].getECPMLevel());
                Logger.d(TAG, "onAdLoaded: 广告加载成功 model:" + mBDRewardAd + ",  ecpm:" + originPrice);
                if (mRewardListener != null) {
                    mRewardListener.onAdLoaded(originPrice);
                }
            }

            @Override
            public void onAdClose(float percent) {
                if (PatchProxy.applyVoidFloat(getClass(), "3", this, percent)) return;
                Logger.d(TAG, "onAdClose: 广告关闭, 观看时长: " + percent + "秒");
                if (mRewardListener != null) {
                    mRewardListener.onAdClose(percent);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                if (PatchProxy.applyVoidOneRefs(reason, this, getClass(), "4")) return;
                Logger.d(TAG, "onAdFailed: 广告加载失败, 错误信息: " + reason);
                if (mRewardListener != null) {
                    mRewardListener.onAdFailed(reason);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "5")) return;

                Logger.d(TAG, "onVideoDownloadSuccess: 视频下载成功 model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    // Same eCPM rule as onAdLoaded, widened to long: an empty level sends 0L, and
                    // "120" sends 120L.
                    mRewardListener.onVideoDownloadSuccess(TextUtils.isEmpty(fetchedAd[0].getECPMLevel()) ? 0L
                            : Integer.parseInt(fetchedAd[0].getECPMLevel()));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                if (PatchProxy.applyVoid(this, getClass(), "6")) return;

                Logger.d(TAG, "onVideoDownloadFailed: 视频下载失败 model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    mRewardListener.onVideoDownloadFailed();
                }
            }

            @Override
            public void playCompletion() {
                if (PatchProxy.applyVoid(this, getClass(), "7")) return;

                Logger.d(TAG, "playCompletion: 视频播放完成 model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    mRewardListener.playCompletion();
                }
            }

            @Override
            public void onAdSkip(float percent) {
                if (PatchProxy.applyVoidFloat(getClass(), "9", this, percent)) return;

                Logger.d(TAG, "onAdSkip: 广告跳过, 观看时长: " + percent + "秒 model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    mRewardListener.onAdSkip(percent);
                }
            }

            @Override
            public void onAdClick() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) return;

                Logger.d(TAG, "onAdClick: 广告点击 model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    mRewardListener.onAdClick();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                if (PatchProxy.applyVoidBoolean(getClass(), "10", this, rewardVerify)) return;

                Logger.d(TAG, "onRewardVerify: 奖励验证, 验证结果: " + rewardVerify + " model:" + mBDRewardAd);
                if (mRewardListener != null) {
                    mRewardListener.onRewardVerify(rewardVerify);
                }
            }
        };

        // The map must hold a String under "posId"; the cast fails on any other type.
        mBDRewardAd = new RewardVideoAd(activity, (String) map.get("posId"), bdRewardListener);
        // Filled before load() so that the callbacks never read an empty holder once loading has
        // started.
        fetchedAd[0] = mBDRewardAd;
        mBDRewardAd.load();
        Logger.d(TAG, "mBDRewardAd.load  model:" + mBDRewardAd);
    }

    @Override
    public void showRewardAd(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, BdAdReward.class, "2")) return;
        if (mBDRewardAd == null) {
            Logger.d(TAG, "mBDRewardAd is null");
            return;
        }
        // An ad that has not finished loading is skipped silently; no listener callback reports
        // it.
        if (!mBDRewardAd.isReady()) {
            Logger.d(TAG, "mBDRewardAd is not ready");
            return;
        }

        mBDRewardAd.setShowDialogOnSkip(true);
        mBDRewardAd.show(activity);
    }

    @Override
    public void releaseReward() {
    }
}
