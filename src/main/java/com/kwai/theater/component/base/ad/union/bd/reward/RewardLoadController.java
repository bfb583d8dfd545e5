/*
 * Loads and shows a reward ad from the host ad service in one of two ways, chosen by a config flag
 * that is read on every call. On the native path, a feed ad is loaded and converted into a
 * ThirdAdInfo, which is kept for getThirdAdInfo and announced straight to the caller's listener.
 * On the SDK path, a reward ad is fetched, its callbacks go through mRewardAdListener to a weakly
 * held outer listener, and showReward displays it. Both paths report the request start, the fill
 * or the failure to AdThirdReportManager, and the elapsed time since mRequestStartTime to
 * UnionRewardMonitor. preloadSdkReward has to run before showReward or getThirdAdInfo can return
 * an ad.
 */
package com.kwai.theater.component.base.ad.union.bd.reward;

import android.app.Activity;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdReward;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.RewardBdAdListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RewardLoadController {
    private static final String TAG = "BdRewardLoadController";
    /**
     * Error code passed on when a native load returns no video url.
     */
    private static final int LOAD_ERROR_CODE_NO_VIDEO = 103;

    /**
     * Set only in the SDK branch of preloadSdkReward; showReward needs it to be non-null to show
     * anything.
     */
    private IHostBdAdReward mRewardAd;

    /**
     * Replaced by each native preload.
     */
    private IHostBdAdFeed mRewardAdFeed;
    /**
     * Result of the last successful native load. It is cleared at the start of each native
     * preload, so null means that nothing has loaded yet or that the load failed.
     */
    private ThirdAdInfo mThirdAdInfo;

    /**
     * Weak, so this controller does not keep the caller's listener alive; each callback below
     * reads it and skips forwarding once it has been cleared. Only the SDK branch assigns it.
     */
    public WeakReference<RewardAdListener> mOuterRewardAdListener;

    /**
     * Random non-negative id given to the loaded native ad as its creativeId.
     */
    private long mCreativeId = 0;

    /**
     * Start of the current request; load and failure reports subtract it to get the duration.
     */
    private long mRequestStartTime = 0;

    /**
     * Adapts the host SDK callbacks to the outer listener, always forwarding type 3. Each callback
     * catches any throwable and passes it to ServiceProvider.reportSdkCaughtException, so an error
     * in the outer code does not propagate back into the SDK callback.
     */
    private final RewardBdAdListener mRewardAdListener = new RewardBdAdListener() {
        @Override
        public void onAdClick() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADClick(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }

        @Override
        public void onAdClose(float playDuration) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADClose(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onError(3, 0, reason);
                }
                // A failure sends both the fail task and the monitor end event; the first argument
                // is 31 here and 3 in onAdLoaded, which separates the two outcomes.
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), 0)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(31, 3, reason, 0,
                        System.currentTimeMillis() - mRequestStartTime, 0);
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }

        // A download failure is not forwarded.
        @Override
        public void onVideoDownloadFailed() {
        }

        @Override
        public void onVideoDownloadSuccess(long ecpm) {
            // The SDK's ecpm is multiplied by ten before forwarding, so 42 becomes 420; onAdLoaded
            // scales it the same way.
            long dollarCentEcpm = ecpm * 10;
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onVideoCached(3, dollarCentEcpm);
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }

        @Override
        public void playCompletion() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onVideoComplete(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }

        @Override
        public void onAdLoaded(long ecpm) {
            long dollarCentEcpm = ecpm * 10;
            try {
                if (mOuterRewardAdListener.get() != null) {
                    mOuterRewardAdListener.get().onADLoad(3, dollarCentEcpm);
                }
                // The fill report and the monitor get the scaled value, so both match what the
                // outer listener received.
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), dollarCentEcpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(3, 3, "", 0,
                        System.currentTimeMillis() - mRequestStartTime, dollarCentEcpm);
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }
        }

        @Override
        public void onAdShow() {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    // One SDK show event is forwarded as both a show and an exposure.
                    mOuterRewardAdListener.get().onADShow(3);
                    mOuterRewardAdListener.get().onADExpose(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }

        }

        // Skips are not forwarded.
        @Override
        public void onAdSkip(float playDuration) {

        }

        @Override
        public void onRewardVerify(boolean rewardVerify) {
            try {
                if (mOuterRewardAdListener.get() != null) {
                    // Forwards a reward with a null payload whatever value rewardVerify holds.
                    mOuterRewardAdListener.get().onReward(3, null);
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
            }

        }
    };

    public ThirdAdInfo getThirdAdInfo() {
        return mThirdAdInfo;
    }

    /**
     * Starts a load on whichever path enableNativeLoad chooses at this moment. If the SDK is not
     * initialised, it returns without calling the listener or reporting anything.
     */
    public void preloadSdkReward(Activity activity, int pageScene, RewardAdListener outerRewardAdListener) {
        if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
            return;
        }
        if (enableNativeLoad()) {
            // Cleared first so that getThirdAdInfo cannot return the previous ad while this load
            // runs.
            mThirdAdInfo = null;
            mRequestStartTime = System.currentTimeMillis();
            AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), 0)
                    .sessionId(UnionRewardMonitor.getRewardSessionId())
                    .build());
            mRewardAdFeed = ServiceProvider.getHostService(IHostBdAdService.class).createFeedAd();
            // The native path reports to outerRewardAdListener directly, not through
            // mRewardAdListener or the weak reference. This anonymous listener holds the outer
            // listener strongly until it is released.
            mRewardAdFeed.loadFeedAd(activity, getPosId(), new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String msg) {
                    outerRewardAdListener.onError(3, errorCode, msg);
                    AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), 0)
                            .sessionId(UnionRewardMonitor.getRewardSessionId())
                            .build());
                    UnionRewardMonitor.reportRewardRequestEnd(31, 3, msg, 0,
                            System.currentTimeMillis() - mRequestStartTime, 0);
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData adData) {
                    if (TextUtils.isEmpty(adData.videoUrl)) {
                        // 这里为了区分是否真的返回视频，如果是feed广告，没有视频的url，算是异常情况
                        onAdError(LOAD_ERROR_CODE_NO_VIDEO, "bqt视频url为空");
                    } else {
                        ThirdAdInfo info = new ThirdAdInfo();
                        info.title = adData.title;
                        info.desc = adData.desc;
                        info.iconUrl = adData.iconUrl;
                        info.imageUrl = adData.imageUrl;
                        info.videoDuration = adData.videoDuration;
                        info.videoUrl = adData.videoUrl;
                        info.buttonText = adData.buttonText;
                        info.ecpm = adData.ecpm;
                        info.isDownloadAd = adData.isDownloadAd;
                        info.adExt = adData.adExt;
                        info.adType = 3;
                        info.adTypeStr = "百度";
                        // nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so the id
                        // is never negative; a new one is drawn for each loaded ad.
                        mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                        info.posId = getPosId();
                        info.creativeId = mCreativeId;
                        info.bqtLoadAdClass = adData.bqtLoadAdClass;
                        Logger.d(TAG, "onAdLoad: " + info);
                        // Stored before notifying, so a listener that reads getThirdAdInfo inside
                        // onADLoad gets this ad.
                        mThirdAdInfo = info;

                        // Here the ecpm from the feed data is forwarded as is, without the tenfold
                        // scaling used on the SDK path.
                        outerRewardAdListener.onADLoad(3, info.ecpm);
                        AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), info.ecpm)
                                .sessionId(UnionRewardMonitor.getRewardSessionId())
                                .build());
                        UnionRewardMonitor.reportRewardRequestEnd(3, 3, "", 0,
                                System.currentTimeMillis() - mRequestStartTime, info.ecpm);
                    }
                }
            });
        } else {
            mRewardAd = ServiceProvider.getHostService(IHostBdAdService.class).createRewardAd();
            mOuterRewardAdListener = new WeakReference<>(outerRewardAdListener);
            mRequestStartTime = System.currentTimeMillis();
            AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), 0)
                    .sessionId(UnionRewardMonitor.getRewardSessionId())
                    .build());
            Map<String, Object> args = new HashMap<>();
            args.put("posId", getPosId());
            // pageScene is passed to the SDK under the key delayTime.
            args.put("delayTime", pageScene);
            // Results arrive through mRewardAdListener, which forwards them to the outer listener
            // whose weak reference was set just above.
            mRewardAd.fetchRewardAd(activity, args, mRewardAdListener);
        }
    }

    /**
     * Read from config on every call, so a flag change between preload and show switches the
     * branch taken by showReward and getPosId.
     */
    public boolean enableNativeLoad() {
        return ConfigManagerSingle.Companion.getInstance().getEnableCommonRewardStyle();
    }

    public String getPosId() {
        // Each path has its own position id; every report uses this method, so it carries the id
        // of the current path.
        return enableNativeLoad() ? "18251455" : "18055309";
    }

    /**
     * Shows only an ad fetched on the SDK path. It returns false on the native path, and also when
     * no SDK fetch has been started.
     */
    public boolean showReward(Activity activity) {
        if (enableNativeLoad()) {
            return false;
        } else {
            if (mRewardAd != null) {
                mRewardAd.showRewardAd(activity);
                return true;
            }
            return false;
        }
    }

    public void releaseReward() {
    }
}
