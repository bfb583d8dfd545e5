/*
 * Wraps one host-provided splash ad reported under the BAIDU source. preloadSdkSplash checks that
 * the host SDK is initialized, creates the ad, keeps the caller's listener weakly and starts the
 * preload with a private SDK listener. That listener turns each SDK callback into request
 * reporting, monitor timing and a call on the outer SplashAdListener, passing the constant 3 as
 * the first argument every time. The start time and cold-launch flag written during preload are
 * read by the load and fail callbacks, and showSplash only works after a preload has created the
 * ad.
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
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SplashLoadController {
    /**
     * Held weakly so the controller does not keep the caller alive; it is assigned only after the
     * init check passes, so an early return leaves it null on a first call or keeps the previous
     * listener.
     */
    public WeakReference<SplashAdListener> mOuterSplashAdListener;

    /** The outer listener, or null when none is set or it has been collected. */
    private SplashAdListener getOuterSplashAdListener() {
        return mOuterSplashAdListener != null ? mOuterSplashAdListener.get() : null;
    }
    /**
     * Set by preloadSdkSplash once init succeeds; while it is null, showSplash returns false.
     */
    private IHostBdAdSplash mSplashAd;
    /**
     * Wall-clock time of the latest preload call; the load and fail callbacks subtract it to
     * report request latency.
     */
    private long mRequestStartTime = 0L;
    private boolean mIsColdLaunchPreload;
    // 内部监听SDK事件
    private final SplashBdAdListener mSplashAdListener = new SplashBdAdListener() {

        @Override
        public void onADLoaded(int price) {
            // The SDK price is scaled by 10 before it is reported and forwarded, e.g. a price of
            // 25 goes out as 250.
            int adPrice = price * 10;
            // Any exception from reporting or from the outer listener is caught and handed to
            // reportSdkCaughtException, so it never propagates back into the SDK callback.
            try {
                String posId = getPosId();
                AdThirdReportManager.reportAdRequestTask(7, AdThirdReportManager.createReportParams("BAIDU", posId, adPrice, null, null, null));
                UnionSplashMonitor.reportSplashRequestSuccess(3, System.currentTimeMillis() - mRequestStartTime, adPrice, mIsColdLaunchPreload);

                // When no listener was set or it has been garbage collected, the event is dropped
                // silently.
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADLoaded(3, adPrice);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        // Presentation, cache success and cache failure are not forwarded to the outer listener.
        @Override
        public void onAdPresent() {
        }

        // Dismissal, skip and landing-page close all end in the same outer onADDismissed(3) call,
        // so the outer listener cannot tell them apart.
        @Override
        public void onAdDismissed() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onAdClick() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADClicked(3);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onAdExposed() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADExposure(3);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onAdFailed(String msg) {
            try {
                // Failure reports a price of 0, and the monitor and outer listener both get the
                // fixed code 102 together with the SDK's message.
                AdThirdReportManager.reportAdRequestTask(8, AdThirdReportManager.createReportParams("BAIDU", getPosId(), 0, null, null, null));
                UnionSplashMonitor.reportSplashRequestFailed(3, 102, msg, System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);

                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADError(3, 102, msg);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onAdSkip() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onLpClosed() {
            try {
                SplashAdListener listener = getOuterSplashAdListener();
                if (listener != null) {
                    listener.onADDismissed(3);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onAdCacheSuccess() {
        }

        @Override
        public void onAdCacheFailed() {
        }

    };

    /**
     * 预加载开屏广告
     *
     * @param params           额外的广告参数
     * @param splashAdListener 开屏广告预加载的外部监听
     */
    public void preloadSdkSplash(final Context context,
                                 final Map<String, Object> params,
                                 final SplashAdListener splashAdListener) {
        // Timing starts before the init check, so even the not-initialized failure reports an
        // elapsed time.
        mRequestStartTime = System.currentTimeMillis();
        // params must hold a Boolean under "isPreload"; a missing key makes the unboxing throw a
        // NullPointerException. isPreload false yields a cold-launch flag of true.
        mIsColdLaunchPreload = !((boolean) params.get("isPreload"));
        // Without an initialized SDK the call fails fast with code 100, and the failure reaches
        // the monitor only when a listener was passed.
        if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
            if (splashAdListener != null) {
                splashAdListener.onADError(3, 100, "bqt sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(3, 100, "bqt sdk未初始化", System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
            }
            return;
        }
        mSplashAd = ServiceProvider.getHostService(IHostBdAdService.class).createSplashAd();
        // Assigned before preloadSplash so callbacks for this request see the new listener; a
        // second preload replaces both the ad and the listener.
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);
        AdThirdReportManager.reportAdRequestTask(1, AdThirdReportManager.createReportParams("BAIDU", getPosId(), 0, null, null, null));
        // The caller's map is modified in place to carry the position id into the SDK request.
        params.put("posId", getPosId());
        mSplashAd.preloadSplash(context, params, mSplashAdListener);
    }

    /**
     * 显示开屏广告
     *
     * @param container 承接广告的View
     * @return 是否显示成功
     */
    public boolean showSplash(ViewGroup container) {
        if (mSplashAd != null) {
            // Returns true whenever an ad object exists, without checking whether it finished
            // loading or actually showed.
            mSplashAd.showSplash(container);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取开屏广告代码位Id
     *
     * @return 代码位Id
     */
    public String getPosId() {
        // Fixed position id used both in reporting and in the SDK request params.
        return "YOUR_BD_SPLASH_POS_ID";
    }

    /**
     * 释放开屏资源
     */
    public void releaseSplash() {
    }

}
