/*
 * Loads reward ads through the host ad service along one of two paths, chosen by a config flag
 * that is read afresh on every call. The native path loads a feed ad and keeps the converted
 * ThirdAdInfo for getThirdAdInfo. The SDK path fetches a reward ad and relays its callbacks to a
 * weakly held outer listener, and only this path can show the ad through showReward. Both paths
 * report request start, fill and failure to AdThirdReportManager and UnionRewardMonitor, timing
 * each request from the shared mRequestStartTime. If the flag changes between preload and show,
 * the position id and the show behaviour follow the new value.
 */
package com.kwai.theater.component.base.ad.union.by.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdReward;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.csj.RewardCsjAdListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RewardLoadController {

    private static final String TAG = "BYRewardLoadController";

    private static final int LOAD_ERROR_CODE_NO_VIDEO = 103;

    private IHostCsjAdReward mRewardAd;
    private IHostCsjAdFeed mRewardAdFeed;
    private ThirdAdInfo mThirdAdInfo;
    private long mCreativeId;

    /**
     * Not cached, so getPosId and showReward can disagree with an earlier preload if the config
     * changes in between.
     */
    public boolean enableNativeLoad() {
        return ConfigManagerSingle.Companion.getInstance().getEnableCommonRewardStyle();
    }

    public String getPosId() {
        return enableNativeLoad() ? PositionId.CSJ_REWARD_NATIVE_POS_ID : "965600312";
    }

    /**
     * Null until a native load succeeds, and reset to null when each native load starts. The SDK
     * path never sets it.
     */
    public ThirdAdInfo getThirdAdInfo() {
        return mThirdAdInfo;
    }

    /**
     * Returns silently when the SDK is not initialized, so the listener gets no callback at all in
     * that case.
     */
    public void preloadSdkReward(Activity activity, int delayTime, final RewardAdListener listener) {
        if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            return;
        }
        if (enableNativeLoad()) {
            loadNativeReward(delayTime, listener);
        } else {
            preloadCsjReward(activity, delayTime, listener);
        }
    }

    private void loadNativeReward(int delayTime, final RewardAdListener listener) {
        // Cleared first so that a reload never exposes the previous ad while the new request is in
        // flight.
        mThirdAdInfo = null;
        // A single shared field, so reported durations are measured from the most recently started
        // load on either path.
        mRequestStartTime = System.currentTimeMillis();

        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(),0)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .build());

        mRewardAdFeed = ServiceProvider.getHostService(IHostCsjAdService.class).createFeedAd();
        mRewardAdFeed.loadFeedAd(getPosId(), new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int code, String msg) {
                // Failures report status 31 with ecpm 0, while a fill reports status 3 with the
                // ad's ecpm.
                listener.onError(5, code, msg);
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(),0)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(31, 5, msg, code, System.currentTimeMillis() - mRequestStartTime, 0);
            }

            @Override
            public void onAdLoad(HostUnionFeedAdData data) {
                // Unlike the feed loader, there is no live-ad exception here: any empty video URL
                // is rejected with code 103 and reported as a failure.
                if (TextUtils.isEmpty(data.videoUrl)) {
                    onAdError(LOAD_ERROR_CODE_NO_VIDEO, "csj视频url为空");
                    return;
                }
                ThirdAdInfo info = new ThirdAdInfo();
                info.title = data.title;
                info.desc = data.desc;
                info.iconUrl = data.iconUrl;
                info.imageUrl = data.imageUrl;
                info.videoDuration = data.videoDuration;
                info.videoUrl = data.videoUrl;
                info.buttonText = data.buttonText;
                info.ecpm = data.ecpm;
                info.isDownloadAd = data.isDownloadAd;
                info.adExt = data.adExt;
                info.adType = 5;
                info.adTypeStr = "穿山甲";
                info.csjLoadAdClass = data.csjLoadAdClass;

                // A fresh non-negative id below Integer.MAX_VALUE is drawn for each fill and kept
                // both in the field and on the info.
                mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                info.posId = getPosId();
                info.creativeId = mCreativeId;

                Logger.d(TAG, "onAdLoad: " + info);
                // Stored before the listener is called, so getThirdAdInfo already returns this ad
                // inside onADLoad.
                mThirdAdInfo = info;
                listener.onADLoad(5, info.ecpm);

                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), info.ecpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(3, 5, "", 0, System.currentTimeMillis() - mRequestStartTime, info.ecpm);
            }
        });
    }

    /**
     * The caller must keep its own strong reference to the listener. Once the listener is
     * collected, the callbacks below still report to the monitors but reach no one.
     */
    private void preloadCsjReward(Activity activity, int delayTime, final RewardAdListener listener) {
        mRewardAd = ServiceProvider.getHostService(IHostCsjAdService.class).createRewardAd();
        mOuterRewardAdListener = new WeakReference<>(listener);
        mRequestStartTime = System.currentTimeMillis();

        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(),0)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .build());

        // The position id and delay are passed to the host only through this map, under the keys
        // "posId" and "delayTime".
        Map<String, Object> params = new HashMap<>();
        params.put("posId", getPosId());
        params.put("delayTime", delayTime);

        mRewardAd.fetchReward(activity, params, mRewardListener);
    }

    private long mRequestStartTime = 0;

    public WeakReference<RewardAdListener> mOuterRewardAdListener;
    /**
     * A single final instance is reused for every fetch. It reads mOuterRewardAdListener when each
     * event arrives, so events from an older fetch go to the newest listener.
     */
    private final RewardCsjAdListener mRewardListener = new RewardCsjAdListener() {

        @Override
        public void onADLoad(long ecpm) {
            // The SDK's ecpm is scaled by ten before it is forwarded and reported; for example,
            // 150 becomes 1500. onVideoCached scales the same way.
            ecpm *= 10L;
            // Exceptions from the outer listener or the reporters are passed to
            // reportSdkCaughtException instead of propagating back into the host SDK.
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADLoad(5, ecpm);
                }
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), ecpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(3, 5, "", 0, System.currentTimeMillis() - mRequestStartTime, ecpm);
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onADExpose() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADExpose(5);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onADClick() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADClick(5);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        // Skip events are dropped and never reach the outer listener.
        @Override
        public void onADSkip() {
        }

        @Override
        public void onADClose() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADClose(5);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onVideoComplete(5);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onVideoCached(long ecpm) {
            ecpm *= 10L;
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onVideoCached(5, ecpm);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onReward(Map<String, Object> rewards) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onReward(5, rewards);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }

        @Override
        public void onError(int code, String msg) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onError(5, code, msg);
                }
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), 0)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                // Mirrors the native path's failure report: status 31, the SDK's code and message,
                // and ecpm 0.
                UnionRewardMonitor.reportRewardRequestEnd(31, 5, msg, code, System.currentTimeMillis() - mRequestStartTime, 0);
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    };

    /**
     * Returns false on the native path. On the SDK path it is true only if preloadCsjReward has
     * created mRewardAd and the host reports that it showed.
     */
    public boolean showReward(Activity activity) {
        if (enableNativeLoad()) {
            return false;
        }
        return mRewardAd != null && mRewardAd.showReward(activity);
    }

    public void releaseReward() {
    }
}
