/*
 * Drives a csj splash ad through the host SDK. preloadSdkSplash checks SDK init, creates the
 * splash object, keeps the caller's listener weakly, reports the request and preloads with a
 * screen size in density-independent units; showSplash later hands a container to that object and
 * returns its result. The inner SplashCsjAdListener turns SDK events into monitor and third-party
 * reports plus outer-listener calls tagged with ad type 5. Each instance keeps one request's start
 * time and cold-launch flag, so a repeat preload replaces them.
 */
package com.kwai.theater.component.base.ad.union.by.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdSplash;
import com.kwai.theater.api.host.ad.csj.SplashCsjAdListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.density.DensityAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CsjSplashLoadController {

    /**
     * Held weakly; a collected listener makes get() return null and the callbacks skip it. It is
     * assigned before preloadSplash starts, and the callbacks read it without a null check.
     */
    public WeakReference<SplashAdListener> mOuterSplashAdListener;

    /**
     * Null until a preload gets past the SDK init check; a later failed check leaves the earlier
     * object in place.
     */
    private IHostCsjAdSplash mSplashAd;

    private long mRequestStartTime = 0;

    private boolean mIsColdLaunchPreload;

    /**
     * Each callback is wrapped in a try, so exceptions from reporting or from the outer listener
     * go to reportSdkCaughtException instead of into the SDK.
     */
    private final SplashCsjAdListener mSplashAdListener = new SplashCsjAdListener() {
        @Override
        public void onADLoaded(long cpm) {
            // Scales the SDK price by ten in long arithmetic; for example, 37 becomes 370, and
            // that value is used in every report and in the listener call.
            cpm *= 10;
            try {
                AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BYTEDANCE", getPosId(), cpm, UnionSplashMonitor.getSplashSessionId(), null, null);
                AdThirdReportManager.reportAdRequestFillTask(params);
                // Logged with the default render type and an empty video URL; the listener gets no
                // result data object.
                UnionSplashMonitor.reportSplashRequestSuccess(5, System.currentTimeMillis() - mRequestStartTime, cpm, mIsColdLaunchPreload, "", RenderType.DEFAULT.getValue());
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADLoaded(5, cpm, null);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onADExposure() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADExposure(5);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onADClicked() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADClicked(5);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        @Override
        public void onADDismissed(int type) {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADDismissed(5);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        // Render failures go only to the show-failure monitor, with an empty first argument; the
        // outer listener is not told.
        @Override
        public void onAdRenderFail(int code, String message) {
            try {
                UnionSplashMonitor.reportSplashShowFail("", 5, code, message, mIsColdLaunchPreload);
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }

        // Unlike the bqt controller's fixed code 102, the SDK's own code and message are forwarded
        // here.
        @Override
        public void onNoAD(int code, String message) {
            try {
                AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BYTEDANCE", getPosId(), 0, UnionSplashMonitor.getSplashSessionId(), null, null);
                AdThirdReportManager.reportAdRequestFailTask(params);
                UnionSplashMonitor.reportSplashRequestFailed(5, code, message, System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADError(5, code, message);
                }
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }
    };

    public void preloadSdkSplash(final Context context, Map<String, Object> extraInfo, SplashAdListener splashAdListener) {
        mRequestStartTime = System.currentTimeMillis();
        Object isPreload = extraInfo.get("isPreload");
        // A missing isPreload entry throws a NullPointerException here, before any report is made.
        mIsColdLaunchPreload = !(boolean) isPreload;

        if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            // With a null listener, an init failure is reported nowhere, not even to the monitor.
            if (splashAdListener != null) {
                splashAdListener.onADError(5, 100, "csj sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(5, 100, "csj sdk未初始化", System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
            }
            return;
        }

        mSplashAd = ServiceProvider.getHostService(IHostCsjAdService.class).createSplashAd();
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);

        AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BYTEDANCE", getPosId(), 0, UnionSplashMonitor.getSplashSessionId(), null, null);
        AdThirdReportManager.reportAdRequestTask(params);
        // The same id that getPosId returns, written into the caller's map for the SDK.
        extraInfo.put("posId", "891282474");

        // Converts pixels to dp with rounding; for example, 1080 px at density 2.75 gives 392.7 +
        // 0.5, which truncates to 393. The height uses the real screen height, including system
        // bars.
        extraInfo.put("requestWidth", (int) (ViewUtils.getScreenWidth(context) / DensityAdapter.sOriginalDensity + 0.5f));
        extraInfo.put("requestHeight", (int) (ViewUtils.getScreenRealHeight(context) / DensityAdapter.sOriginalDensity + 0.5f));
        mSplashAd.preloadSplash(context, extraInfo, mSplashAdListener);
    }

    /**
     * Returns the host's own result, whereas the bqt controller returns true whenever an ad object
     * exists.
     */
    public boolean showSplash(ViewGroup container) {
        if (mSplashAd != null) {
            return mSplashAd.showSplash(container);
        }
        return false;
    }

    public void releaseSplash() {
    }

    public String getPosId() {
        return "891282474";
    }

}
