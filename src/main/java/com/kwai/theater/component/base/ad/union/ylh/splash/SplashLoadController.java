/*
 * Preloads and shows one host-provided GDT splash ad, reported under the TENCENT source, with the
 * constant 4 as the first argument of each outer listener call. preloadSdkSplash checks SDK init,
 * creates the ad, keeps the caller's listener weakly, adds the position id to params and starts
 * the preload with a private SDK listener. That listener reports load and failure latency measured
 * from the preload start and forwards load, dismissal, exposure, click and errors to the outer
 * listener. showSplash shows at once when the container is visible on screen and otherwise
 * schedules the show on the container's message queue.
 */
package com.kwai.theater.component.base.ad.union.ylh.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.api.host.ad.ylh.SplashGdtAdListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SplashLoadController {
    /**
     * Weak so the controller does not keep the caller alive; assigned only after the init check
     * passes, just before the SDK listener is handed over.
     */
    public WeakReference<SplashAdListener> mOuterSplashAdListener;

    /**
     * Null until a preload passes the init check; while null, showSplash returns false.
     */
    private IHostGdtAdSplash mSplashAd;

    private long mRequestStartTime = 0L;
    private boolean mIsColdLaunchPreload;

    /**
     * True only when the view exists, is itself VISIBLE, it and all its ancestors are visible
     * while attached (isShown), and its window is visible; any failing check sends showSplash down
     * the deferred path.
     */
    private boolean isViewShown(View view) {
        return view != null
                && view.getVisibility() == View.VISIBLE
                && view.isShown()
                && view.getWindowVisibility() == View.VISIBLE;
    }

    // 内部监听SDK事件
    private final SplashGdtAdListener mSplashAdListener = new SplashGdtAdListener() {
        @Override
        public void onADLoaded(long expireTime) {
            // The argument is multiplied by 10 and reported and forwarded as the ad price, e.g. 12
            // becomes 120.
            long adPrice = expireTime * 10;
            // Exceptions from reporting or the outer listener are caught and reported so they
            // never reach the SDK's calling code.
            try {
                AdThirdReportManager.reportAdRequestTask(7, AdThirdReportManager.createReportParams("TENCENT", getPosId(), adPrice, null, null, null));
                UnionSplashMonitor.reportSplashRequestSuccess(4, System.currentTimeMillis() - mRequestStartTime, adPrice, mIsColdLaunchPreload);

                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADLoaded(4, adPrice);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        // Presentation and countdown ticks are not forwarded to the outer listener.
        @Override
        public void onADPresent() {

        }

        @Override
        public void onADDismissed() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADDismissed(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADTick(long l) {

        }

        @Override
        public void onADExposure() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADExposure(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADClicked() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADClicked(4);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        // The SDK's own error code and message go to both the monitor and the outer listener, with
        // price 0 in the request report.
        @Override
        public void onNoAD(int errorCode, String msg) {
            try {
                AdThirdReportManager.reportAdRequestTask(8, AdThirdReportManager.createReportParams("TENCENT", getPosId(), 0, null, null, null));
                UnionSplashMonitor.reportSplashRequestFailed(4, errorCode, msg, System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADError(4, errorCode, msg);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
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
        // Timing starts before the init check, so the not-initialized failure also reports an
        // elapsed time.
        mRequestStartTime = System.currentTimeMillis();
        // params must hold a Boolean under "isPreload" or the unboxing throws; false there marks
        // the request as a cold launch.
        mIsColdLaunchPreload = !((boolean) params.get("isPreload"));
        // Fails fast with code 100 when the SDK is not initialized; the monitor hears of it only
        // when a listener was passed.
        if (!ServiceProvider.getHostService(IHostGdtAdService.class).isSdkInitSuccess()) {
            if (splashAdListener != null) {
                splashAdListener.onADError(4, 100, "ylh sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(4, 100, "ylh sdk未初始化", System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
            }
            return;
        }
        mSplashAd = ServiceProvider.getHostService(IHostGdtAdService.class).createSplashAd();
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);
        AdThirdReportManager.reportAdRequestTask(1, AdThirdReportManager.createReportParams("TENCENT", getPosId(), 0, null, null, null));
        // The caller's map is modified in place before it is passed to the SDK.
        params.put("posId", getPosId());
        mSplashAd.preloadSplash(context, params, mSplashAdListener);
    }

    /**
     * 显示开屏广告
     *
     * @param container 承接广告的View
     * @return 是否显示成功
     */
    public boolean showSplash(final ViewGroup container) {
        if (mSplashAd != null) {
            if (isViewShown(container)) {
                // Only on this immediate path does the caller receive the SDK's own result.
                return mSplashAd.showSplash(container);
            } else {
                // 容器尚未显示，推迟到下一帧再展示
                container.post(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        mSplashAd.showSplash(container);
                    }
                });
                // True here means only that the show was scheduled, not that it succeeded.
                return true;
            }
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
        // Fixed position id used in reporting and in the SDK request params.
        return "YOUR_YLH_SPLASH_POS_ID";
    }

    /**
     * 释放开屏资源
     */
    public void releaseSplash() {
    }

}
