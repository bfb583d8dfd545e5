/*
 * Loads and shows a rewarded ad through the host SDK service, with two paths chosen by the
 * isTestMode config switch. In test mode it requests a feed ad on the test placement, converts it
 * to a ThirdAdInfo kept in adInfo and reports only its price, and showRewardAd then returns false.
 * Otherwise it creates a reward loader, holds the caller's listener weakly in viewRef, and the
 * shared rewardListener relays load, price, show, click, cache, completion, reward and close
 * events to that listener, tagged with ad type 3. Request, fill and fail events are logged through
 * UnionAdLogger and UnionRewardMonitor. Callers load first and then call showRewardAd.
 */
package com.kwai.theater.component.base.ad.union.bd.reward;

import android.app.Activity;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdReward;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.RewardBdAdListener;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.widget.UnionAdListener;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BdRewardLoadController {
    /**
     * Assigned only on the non-test path; once it is non-null, showRewardAd can display it.
     */
    private IHostBdAdReward rewardAd;
    /**
     * Weak so the controller does not keep the UI listener alive; every callback checks get() for
     * null before forwarding.
     */
    private WeakReference<UnionAdListener> viewRef;

    /**
     * Only the test-mode path sets this; it is cleared when a test load starts, so getAdInfo
     * returns null until the new ad arrives.
     */
    private ThirdAdInfo adInfo;
    /**
     * Random value in [0, Integer.MAX_VALUE) drawn for each loaded test ad and copied into
     * adInfo.creativeId.
     */
    private long creativeId = 0;
    /**
     * Set when a non-test load starts; every monitor result subtracts it to get the load duration.
     */
    private long loadStartTime = 0;

    /**
     * Read from config on every call, so loadRewardAd, getPosId and showRewardAd each see the
     * current value.
     */
    public boolean isTestMode() {
        return AppConfig.UNION_AD_CONFIG.getValue().isBdRewardTestMode();
    }

    public String getPosId() {
        if (isTestMode()) {
            return "YOUR_BQT_REWARD_FEED_POS_ID";
        }
        return "YOUR_BQT_REWARD_POS_ID";
    }

    /**
     * Loader for the test-mode feed request, replaced on each test load.
     */
    private IHostBdAdFeed feedAd;

    public void loadRewardAd(Activity activity, int delayTime, final UnionAdListener listener) {
        // Returns without notifying the listener or logging anything when the SDK is not ready.
        if (!ServiceProvider.get(IHostBdAdService.class).isSdkInitSuccess()) {
            return;
        }

        if (isTestMode()) {
            adInfo = null;

            UnionAdLogger.reportAdRequest(
                    UnionAdLogger.createBasicAdInfo(
                            "BAIDU",
                            getPosId(),
                            0L,
                            UnionRewardMonitor.getSessionId(),
                            null,
                            null));

            feedAd = ServiceProvider.get(IHostBdAdService.class).createFeedAd();
            feedAd.loadFeedAd(activity, getPosId(), new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int code, String msg) {
                    // The host error code is passed through with ad type 3; the monitor then gets
                    // result 31 with price 0, the same values onAdFailed uses on the reward path.
                    listener.onError(3, code, msg);

                    // 日志上报
                    UnionAdLogger.reportAdFail(
                            UnionAdLogger.createBasicAdInfo(
                                    "BAIDU",
                                    getPosId(),
                                    0L,
                                    UnionRewardMonitor.getSessionId(),
                                    null,
                                    null));

                    UnionRewardMonitor.reportRewardResult(
                            31,
                            3,
                            msg,
                            0,
                            System.currentTimeMillis() - loadStartTime,
                            0L);
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData feedAd) {
                    // A result without a video URL goes through this listener's own onAdError with
                    // code 103.
                    if (StringUtils.isEmpty(feedAd.videoUrl)) {
                        onAdError(103, "bqt视频url为空");
                        return;
                    }

                    ThirdAdInfo adInfo = new ThirdAdInfo();
                    adInfo.title = feedAd.title;
                    adInfo.desc = feedAd.desc;
                    adInfo.iconUrl = feedAd.iconUrl;
                    adInfo.imageUrl = feedAd.imageUrl;
                    adInfo.videoDuration = feedAd.videoDuration;
                    adInfo.videoUrl = feedAd.videoUrl;
                    adInfo.buttonText = feedAd.buttonText;
                    adInfo.ecpm = feedAd.ecpm;
                    adInfo.isDownloadAd = feedAd.isDownloadAd;
                    adInfo.adExt = feedAd.adExt;
                    adInfo.adType = 3;
                    adInfo.adTypeStr = "百度";
                    // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the id is never
                    // negative.
                    creativeId = new Random().nextInt(Integer.MAX_VALUE);
                    adInfo.posId = getPosId();
                    adInfo.creativeId = creativeId;
                    adInfo.bqtLoadAdClass = feedAd.bqtLoadAdClass;

                    Logger2.info("BdRewardLoadController", "onAdLoad: " + adInfo);

                    // The local adInfo shadows the field, so the qualified name is needed to store
                    // the ad on the controller.
                    BdRewardLoadController.this.adInfo = adInfo;

                    // Test mode reports only the price; no cache, show or close events follow on
                    // this path.
                    listener.onAdBidPrice(3, adInfo.ecpm);

                    // 日志上报
                    UnionAdLogger.reportAdFill(
                            UnionAdLogger.createBasicAdInfo(
                                    "BAIDU",
                                    getPosId(),
                                    adInfo.ecpm,
                                    UnionRewardMonitor.getSessionId(),
                                    null,
                                    null));

                    UnionRewardMonitor.reportRewardResult(
                            3,
                            3,
                            "",
                            0,
                            System.currentTimeMillis() - loadStartTime,
                            adInfo.ecpm);
                }
            });
            return;
        }

        rewardAd = ServiceProvider.get(IHostBdAdService.class).createRewardAd();
        // Set before the fetch so callbacks arriving from it find the current listener.
        viewRef = new WeakReference<>(listener);
        loadStartTime = System.currentTimeMillis();

        // 日志上报
        UnionAdLogger.reportAdRequest(
                UnionAdLogger.createBasicAdInfo(
                        "BAIDU",
                        getPosId(),
                        0L,
                        UnionRewardMonitor.getSessionId(),
                        null,
                        null));

        // posId and delayTime are handed to the host loader unchanged.
        Map<String, Object> options = new HashMap<>();
        options.put("posId", getPosId());
        options.put("delayTime", delayTime);
        rewardAd.fetchRewardAd(activity, options, rewardListener);
    }

    /**
     * One instance per controller serves every non-test load, and it reads viewRef when each
     * callback fires, so events reach whichever listener the latest load stored.
     */
    private final RewardBdAdListener rewardListener = new RewardBdAdListener() {
        @Override
        public void onAdLoaded(long price) {
            // scale the reported price by 10
            price *= 10;

            try {
                if (viewRef.get() != null) {
                    viewRef.get().onAdBidPrice(3, price);
                }

                // 日志上报
                UnionAdLogger.reportAdFill(
                        UnionAdLogger.createBasicAdInfo(
                                "BAIDU",
                                getPosId(),
                                price,
                                UnionRewardMonitor.getSessionId(),
                                null,
                                null));

                UnionRewardMonitor.reportRewardResult(
                        3,
                        3,
                        "",
                        0,
                        System.currentTimeMillis() - loadStartTime,
                        price);
            } catch (Throwable e) {
                // Exceptions are reported instead of rethrown, so they never propagate into the
                // SDK callback.
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void onAdFailed(String msg) {
            try {
                if (viewRef.get() != null) {
                    // The SDK supplies only a message, so the error code is 0.
                    viewRef.get().onError(3, 0, msg);
                }

                // 日志上报
                UnionAdLogger.reportAdFail(
                        UnionAdLogger.createBasicAdInfo(
                                "BAIDU",
                                getPosId(),
                                0L,
                                UnionRewardMonitor.getSessionId(),
                                null,
                                null));

                UnionRewardMonitor.reportRewardResult(
                        31,
                        3,
                        msg,
                        0,
                        System.currentTimeMillis() - loadStartTime,
                        0L);
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void onAdSkip(float currentPosition) {
        }

        @Override
        public void onAdShow() {
            try {
                if (viewRef.get() != null) {
                    // Each show produces an exposure event and then a show event.
                    viewRef.get().onAdExposure(3);
                    viewRef.get().onAdShow(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void onAdClick() {
            try {
                if (viewRef.get() != null) {
                    viewRef.get().onAdClick(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void onVideoDownloadFailed() {
        }

        @Override
        public void onVideoDownloadSuccess(long price) {
            // scale the reported price by 10
            price *= 10;

            try {
                if (viewRef.get() != null) {
                    viewRef.get().onVideoCached(3, price);
                }
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void playCompletion() {
            try {
                if (viewRef.get() != null) {
                    viewRef.get().onAdComplete(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void onRewardVerify(boolean b) {
            try {
                if (viewRef.get() != null) {
                    viewRef.get().onAdEvent(3, null);
                }
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }

        @Override
        public void onAdClose(float currentPosition) {
            try {
                if (viewRef.get() != null) {
                    viewRef.get().onAdClose(3);
                }
            } catch (Throwable e) {
                ServiceProvider.reportException(e);
            }
        }
    };

    /**
     * Returns false in test mode or when no non-test load has created rewardAd; true only means
     * display was requested.
     */
    public boolean showRewardAd(Activity activity) {
        if (isTestMode()) {
            return false;
        }

        if (rewardAd != null) {
            rewardAd.showRewardAd(activity);
            return true;
        }

        return false;
    }

    /**
     * Non-null only after a successful test-mode load.
     */
    public ThirdAdInfo getAdInfo() {
        return adInfo;
    }

    public void release() {

    }
}
