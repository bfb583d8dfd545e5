/*
 * Drives a bqt splash ad through the host SDK in two steps. preloadSdkSplash checks SDK init,
 * creates the host splash object, keeps the caller's listener weakly, reports the request and
 * starts the preload; showSplash later places that ad in a container. The inner SplashBdAdListener
 * turns each SDK event into monitor and third-party reports plus an outer-listener call tagged
 * with ad type 3. Each instance holds one request's start time and cold-launch flag, so a second
 * preload on the same instance replaces them.
 */
package com.kwai.theater.component.base.ad.union.bd.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.host.ad.bd.SplashBdAdListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BqtSplashLoadController {

    /**
     * Held weakly so this controller does not keep the caller alive; a collected listener makes
     * get() return null, and the callbacks then skip it.
     */
    public WeakReference<SplashAdListener> mOuterSplashAdListener;

    /** The outer listener, or null when none is set or it has been collected. */
    private SplashAdListener getOuterSplashAdListener() {
        return mOuterSplashAdListener != null ? mOuterSplashAdListener.get() : null;
    }

    /**
     * Null until a preload gets past the SDK init check; a later call that fails that check leaves
     * the earlier object in place.
     */
    private IHostBdAdSplash mSplashAd;

    /**
     * Set when a preload starts and subtracted in callbacks to report request duration in
     * milliseconds.
     */
    private long mRequestStartTime = 0;

    private boolean mIsColdLaunchPreload;

    /**
     * Each non-empty callback is wrapped in a try, so an exception in reporting or in the outer
     * listener goes to reportSdkCaughtException instead of back into the SDK.
     */
    private final SplashBdAdListener mSplashAdListener = new SplashBdAdListener() {
        @Override
        public void onADLoaded(int price) {
            // Scales the SDK price by ten before any report; for example, price 50 becomes cpm
            // 500. The product is computed as an int and then widened to long.
            long cpm = price * 10;
            try {
                AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BAIDU", getPosId(), cpm, UnionSplashMonitor.getSplashSessionId(), null, null);
                AdThirdReportManager.reportAdRequestFillTask(params);
                // Logged with the default render type and an empty video URL, unlike the
                // self-rendered feed path.
                UnionSplashMonitor.reportSplashRequestSuccess(3, System.currentTimeMillis() - mRequestStartTime, cpm, mIsColdLaunchPreload, "",  RenderType.DEFAULT.getValue());
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    // No result data object is passed on this path, only the ad type and the
                    // scaled cpm.
                    listener.onADLoaded(3, cpm, null);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        // Cache outcomes are ignored, as is onAdPresent; only load, failure and interaction events
        // reach the outer listener.
        @Override
        public void onAdCacheSuccess() {
        }

        @Override
        public void onAdCacheFailed() {
        }

        @Override
        public void onAdExposed() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADExposure(3);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onAdClick() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADClicked(3);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onAdDismissed() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onAdFailed(String s) {
            try {
                AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BAIDU", getPosId(), 0, UnionSplashMonitor.getSplashSessionId(), null, null);
                AdThirdReportManager.reportAdRequestFailTask(params);
                UnionSplashMonitor.reportSplashRequestFailed(3, 102, s, System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADError(3, 102, s);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        // Skip, landing-page close and dismissal all come out as onADDismissed(3), so the outer
        // listener cannot tell them apart.
        @Override
        public void onAdSkip() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onAdPresent() {
        }

        @Override
        public void onLpClosed() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }
    };

    /**
     * The listener may be null. In that case an uninitialized SDK is reported to no one, not even
     * the monitor, and later callbacks find no outer listener.
     */
    public void preloadSdkSplash(final Context context, Map<String, Object> extraInfo, SplashAdListener splashAdListener) {
        mRequestStartTime = System.currentTimeMillis();
        Object isPreload = extraInfo.get("isPreload");
        // A missing isPreload entry throws a NullPointerException here, before any report is made.
        mIsColdLaunchPreload = !(boolean) isPreload;

        if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
            if (splashAdListener != null) {
                splashAdListener.onADError(3, 100, "bqt sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(3, 100, "bqt sdk未初始化", System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
            }
            return;
        }

        mSplashAd = ServiceProvider.getHostService(IHostBdAdService.class).createSplashAd();
        // Stored before preloadSplash so that callbacks fired during or after it can reach the
        // caller.
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);

        AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BAIDU", getPosId(), 0, UnionSplashMonitor.getSplashSessionId(), null, null);
        AdThirdReportManager.reportAdRequestTask(params);
        // Writes the position id into the caller's own map, which is then passed to the host SDK
        // with all its other entries.
        extraInfo.put("posId", "18006874");
        mSplashAd.preloadSplash(context, extraInfo, mSplashAdListener);
    }

    /**
     * Returns true whenever a splash object exists, whether or not it loaded. It returns false
     * only if no preload has got past the init check.
     */
    public boolean showSplash(ViewGroup container) {
        if (mSplashAd != null) {
            mSplashAd.showSplash(container);
            return true;
        }
        return false;
    }

    public void releaseSplash() {
    }

    /**
     * Matches the posId written into extraInfo, so the reports and the SDK request name the same
     * position.
     */
    public String getPosId() {
        return "18006874";
    }

}
