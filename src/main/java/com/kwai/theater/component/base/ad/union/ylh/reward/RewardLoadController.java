/*
 * Loads a rewarded ad through the host ad service along one of two paths, chosen by a config
 * switch. The feed path turns the loaded feed data into a ThirdAdInfo. The reward path fetches a
 * dedicated reward ad and forwards its later callbacks through mRewardListener. Both paths report
 * request start, fill or failure to AdThirdReportManager, and report elapsed time since
 * mRequestStartTime to UnionRewardMonitor. Callers run preloadSdkReward first; getThirdAdInfo then
 * returns the feed result, while showReward acts only on the reward path. The switch is re-read on
 * every call, so preload, callbacks and show each follow the value it has at that moment.
 */
package com.kwai.theater.component.base.ad.union.ylh.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdReward;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.api.host.ad.ylh.RewardGdtAdListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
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
    // 广点通没有准备好视频
    private static final int LOAD_ERROR_CODE_NO_VIDEO = 103;

    private static final String TAG = "YLHRewardLoadController";
    /**
     * Drawn anew on each successful feed load and copied into the ThirdAdInfo;
     * nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1.
     */
    private int mCreativeId;

    private IHostGdtAdReward mRewardAd;
    /**
     * Set only on the reward path and held weakly, so it does not keep the listener reachable;
     * once the listener is collected, forwarded callbacks are silently dropped.
     */
    public WeakReference<RewardAdListener> mOuterRewardAdListener;

    /**
     * Holds the latest feed result, or null while a feed request is pending or after it failed.
     */
    private ThirdAdInfo mThirdAdInfo;

    /**
     * Stamped just before each request; every reportRewardRequestEnd duration is the current time
     * minus this value.
     */
    private long mRequestStartTime;

    private IHostGdtAdFeed mRewardAdFeed;

    /**
     * Read from the config singleton on every call, not cached here.
     */
    public boolean enableNativeLoad() {
        return ConfigManagerSingle.Companion.getInstance().getEnableCommonRewardStyle();
    }

    /**
     * Returns one of two fixed strings matching the path enableNativeLoad selects; it is used as
     * the position id for the request and for all of that request's reports.
     */
    public String getPosId() {
        if (enableNativeLoad()) {
            return "GDT_REWARD_NATIVE_POS_ID";
        } else {
            return "GDT_REWARD_POS_ID";
        }
    }

    public ThirdAdInfo getThirdAdInfo() {
        return mThirdAdInfo;
    }

    /**
     * delayTime is used only on the reward path; the feed path ignores it.
     */
    public void preloadSdkReward(Activity activity, int delayTime, RewardAdListener listener) {
        IHostGdtAdService gdtAdService =
                ServiceProvider.getHostService(IHostGdtAdService.class);
        // Returns without any report or listener call when the SDK is not initialised, so the
        // caller hears nothing back.
        if (!gdtAdService.isSdkInitSuccess()) {
            return;
        }
        // The feed path first clears the previous result, so getThirdAdInfo returns null until
        // this request fills.
        if (enableNativeLoad()) {
            // 新样式，使用信息流
            mThirdAdInfo = null;
            mRequestStartTime = System.currentTimeMillis();
            // The start report carries an ecpm of 0 because no price is known yet.
            AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), 0)
                    .sessionId(UnionRewardMonitor.getRewardSessionId())
                    .build());
            // Each preload creates a new feed ad object, replacing the previous one in
            // mRewardAdFeed.
            mRewardAdFeed = gdtAdService.createFeedAd();
            // This listener calls the passed RewardAdListener directly rather than through
            // mOuterRewardAdListener, which this branch leaves unchanged.
            mRewardAdFeed.loadFeedAd(activity, getPosId(), new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String msg) {
                    // The feed path reports itself to the listener and logs the request end with
                    // 4, as the old-style path does.
                    listener.onError(4, errorCode, msg);
                    AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), 0)
                            .sessionId(UnionRewardMonitor.getRewardSessionId())
                            .build());
                    UnionRewardMonitor.reportRewardRequestEnd(31, 4,
                            msg, errorCode, (System.currentTimeMillis() - mRequestStartTime), 0);
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData data) {
                    // TextUtils.isEmpty treats both null and "" as missing; the item is then
                    // handled as an error with code 103, and mThirdAdInfo stays null.
                    if (TextUtils.isEmpty(data.videoUrl)) {
                        onAdError(LOAD_ERROR_CODE_NO_VIDEO,
                                "ylh视频url为空");
                        return;
                    }

                    // Most fields are copied as they are; adType and adTypeStr are fixed, and
                    // posId and creativeId are set here.
                    ThirdAdInfo adInfo = new ThirdAdInfo();
                    adInfo.title = data.title;
                    adInfo.desc = data.desc;
                    adInfo.iconUrl = data.iconUrl;
                    adInfo.imageUrl = data.imageUrl;
                    adInfo.videoDuration = data.videoDuration;
                    adInfo.videoUrl = data.videoUrl;
                    adInfo.buttonText = data.buttonText;
                    adInfo.ecpm = data.ecpm;
                    adInfo.isDownloadAd = data.isDownloadAd;
                    adInfo.adExt = data.adExt;
                    adInfo.adType = 3;
                    adInfo.adTypeStr = "百青藤";
                    adInfo.ylhLoadAdClass = data.ylhLoadAdClass;
                    // A new Random is built per load, so ids are random but not guaranteed unique
                    // across loads.
                    mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                    adInfo.posId = getPosId();
                    adInfo.creativeId = mCreativeId;

                    Logger.d(TAG, "onAdLoad: " + adInfo);

                    // Assigned before the listener is notified, so the listener can already read
                    // it through getThirdAdInfo inside onADLoad.
                    mThirdAdInfo = adInfo;
                    // The feed ecpm is passed through unchanged, unlike the reward path, which
                    // multiplies it by ten.
                    listener.onADLoad(4, adInfo.ecpm);
                    AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), adInfo.ecpm)
                            .sessionId(UnionRewardMonitor.getRewardSessionId())
                            .build());
                    UnionRewardMonitor.reportRewardRequestEnd(3, 4, "",
                            0, (System.currentTimeMillis() - mRequestStartTime), adInfo.ecpm);
                }
            });
        } else {
            // 使用老样式，单独拉取激励广告
            mRewardAd = gdtAdService.createRewardAd();
            // Must be set before fetchReward, because mRewardListener dereferences this field in
            // every callback.
            mOuterRewardAdListener = new WeakReference<>(listener);
            mRequestStartTime = System.currentTimeMillis();
            AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), 0)
                    .sessionId(UnionRewardMonitor.getRewardSessionId())
                    .build());
            // The reward request's parameters travel only through this map: the same posId used in
            // the reports, plus the caller's delayTime.
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("posId", getPosId());
            extMap.put("delayTime", delayTime);
            // mRewardListener is a single instance shared by all fetches of this controller;
            // results arrive there later.
            mRewardAd.fetchReward(activity, extMap, mRewardListener);
        }
    }

    /**
     * Returns false on the feed path and when no reward ad has been created; otherwise returns
     * whatever the host reward ad returns.
     */
    public boolean showReward(Activity activity) {
        if (enableNativeLoad()) {
            //新样式不使用
            return false;
        } else if (mRewardAd != null) {
            return mRewardAd.showReward(activity);
        } else {
            return false;
        }
    }

    /**
     * Has an empty body; held ad objects are replaced only by the next preloadSdkReward.
     */
    public void releaseReward() {
    }

    /**
     * Forwards each host callback to the weakly held listener with 4 as the first argument. Every
     * body is wrapped in try/catch, so an exception from the listener or from reporting goes to
     * reportSdkCaughtException instead of propagating back into the host.
     */
    private final RewardGdtAdListener mRewardListener = new RewardGdtAdListener() {
        @Override
        public void onADLoad(long ecpm) {
            // The host ecpm is scaled by ten before use; for example, 25 becomes 250, and that
            // same value goes to the listener and to both fill reports.
            long finalEcpm = ecpm * 10;
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADLoad(4, finalEcpm);
                }
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), finalEcpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(3, 4, "",
                        0, (System.currentTimeMillis() - mRequestStartTime), finalEcpm);
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onReward(Map<String, Object> info) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onReward(4, info);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onVideoCached(long ecpm) {
            // Uses the same ten-times scaling as onADLoad but makes no report.
            long finalEcpm = ecpm * 10;
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onVideoCached(4, finalEcpm);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADShow() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADShow(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADExpose() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADExpose(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADClick() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADClick(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onVideoComplete(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADClose() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADClose(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        // Mirrors the feed path's error handling: notify the listener, then send the fail report
        // and the request end with status 31, the host code and an ecpm of 0.
        @Override
        public void onError(int code, String msg) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onError(4, code, msg);
                }
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), 0)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(31, 4, msg,
                        code, (System.currentTimeMillis() - mRequestStartTime), 0);
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }
    };
}
