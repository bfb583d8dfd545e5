/*
 * Preloads and shows one host-provided CSJ splash ad, reported under the BYTEDANCE source.
 * preloadSdkSplash checks SDK init, creates the ad, keeps the caller's listener weakly, adds the
 * position id and the screen size divided by the original density to params, then starts the
 * preload with a private SDK listener. That listener reports load and failure with the latency
 * since preload began and forwards load, exposure, dismissal, click and errors to the outer
 * listener, always with the constant 5 as first argument. showSplash must follow a preload and
 * returns the SDK's own show result.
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
import com.kwai.theater.framework.core.density.DensityAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SplashLoadController {
    /**
     * Weak so the controller does not keep the caller alive; it is assigned just before the SDK
     * listener is handed to the SDK, so callbacks of a started preload find it set.
     */
    public WeakReference<SplashAdListener> mOuterSplashAdListener;
    /**
     * Null until a preload passes the init check; while null, showSplash returns false.
     */
    private IHostCsjAdSplash mSplashAd;
    private long mRequestStartTime = 0L;
    private boolean mIsColdLaunchPreload;
    // 内部监听SDK回调
    private final SplashCsjAdListener mSplashAdListener = new SplashCsjAdListener() {

        @Override
        public void onADLoaded(long price) {
            // Scaled by 10 as a long, e.g. 30 becomes 300 in both reports and in the outer
            // onADLoaded.
            long adPrice = price * 10;
            // Exceptions from reporting or the outer listener are caught and reported here so they
            // never propagate back into the SDK callback.
            try {
                AdThirdReportManager.reportAdRequestTask(7, AdThirdReportManager.createReportParams("BYTEDANCE", getPosId(), adPrice, null, null, null));
                UnionSplashMonitor.reportSplashRequestSuccess(5, System.currentTimeMillis() - mRequestStartTime, adPrice, mIsColdLaunchPreload);

                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADLoaded(5, adPrice);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADExposure() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADExposure(5);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        // Render failures are neither reported nor forwarded, so the outer listener gets no error
        // for them.
        @Override
        public void onAdRenderFail(int i, String s) {

        }

        // The SDK's dismissal argument is ignored; the outer listener always receives 5.
        @Override
        public void onADDismissed(int i) {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADDismissed(5);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADClicked() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADClicked(5);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        // Unlike the not-initialized path, the SDK's own error code and message pass through to
        // the monitor and the outer listener, with price 0 in the request report.
        @Override
        public void onNoAD(int errorCode, String errorMsg) {
            try {
                AdThirdReportManager.reportAdRequestTask(8, AdThirdReportManager.createReportParams("BYTEDANCE", getPosId(), 0, null, null, null));
                UnionSplashMonitor.reportSplashRequestFailed(5, errorCode, errorMsg, System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADError(5, errorCode, errorMsg);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }
    };

    /**
     * 预加载开屏广告
     *
     * @param context          context
     * @param params           额外的广告参数
     * @param splashAdListener 开屏广告预加载的外部监听
     */
    public void preloadSdkSplash(Context context, Map<String, Object> params, SplashAdListener splashAdListener) {
        mRequestStartTime = System.currentTimeMillis();
        // params must hold a Boolean under "isPreload" or the unboxing throws; false there marks
        // the request as a cold launch.
        mIsColdLaunchPreload = !((boolean) params.get("isPreload"));
        // Fails fast with code 100 when the SDK is not initialized; the monitor hears of it only
        // when a listener was passed.
        if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            if (splashAdListener != null) {
                splashAdListener.onADError(5, 100, "csj sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(5, 100, "csj sdk未初始化", System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
            }
            return;
        }
        mSplashAd = ServiceProvider.getHostService(IHostCsjAdService.class).createSplashAd();
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);
        AdThirdReportManager.reportAdRequestTask(1, AdThirdReportManager.createReportParams(
                "BYTEDANCE", getPosId(), 0, null, null, null));
        // The caller's map is modified in place before it is passed to the SDK.
        params.put("posId", getPosId());
        // Pixel width is divided by the original density and rounded to nearest by adding 0.5
        // before the int cast: 1080 px at 2.75 gives 392.7, plus 0.5 is 393.2, so 393.
        int width = (int) (0.5f + ViewUtils.getScreenWidth(context) / DensityAdapter.sOriginalDensity);
        params.put("requestWidth", width);
        // Uses the real screen height with the same rounding, e.g. 2400 px at 3.0 gives 800.
        int height = (int) (0.5f + ViewUtils.getScreenRealHeight(context) / DensityAdapter.sOriginalDensity);
        params.put("requestHeight", height);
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
            // Passes the SDK's boolean through, so a refusal by the ad itself reaches the caller.
            return mSplashAd.showSplash(container);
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
        return "YOUR_BY_SPLASH_POS_ID";
    }

    /**
     * 释放开屏资源
     */
    public void releaseSplash() {
    }

}
