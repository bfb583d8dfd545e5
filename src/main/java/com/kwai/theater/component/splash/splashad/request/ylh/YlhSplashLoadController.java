package com.kwai.theater.component.splash.splashad.request.ylh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.api.host.ad.ylh.SplashGdtAdListener;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.SplashAdUtils;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

/**
 * The GDT (ylh, ad type 4) splash of the bidding splash: UnionSplashPreloadManager preloads it,
 * UnionSplashBiddingHelper shows and releases it. Like the CSJ and Baidu controllers it holds one
 * pending request at a time in static state, and reports through the GDT overloads of
 * SplashAdListener, which hand the splash object on.
 */
public class YlhSplashLoadController {
    private static final int AD_TYPE = 4;
    @Nullable
    private static IHostGdtAdSplash mSplashAd;
    private static long mRequestStartTime;
    private static boolean mIsColdLaunchPreload;

    public static WeakReference<SplashAdListener> mOuterSplashAdListener;

    public static void preloadSdkSplash(Context context, Map<String, Object> map, SplashAdListener splashAdListener) {
        mRequestStartTime = System.currentTimeMillis();
        mIsColdLaunchPreload = !((boolean) map.get("isPreload"));

        if (ServiceProvider.getHostService(IHostGdtAdService.class).isSdkInitSuccess()) {
            realPreload(context, map, splashAdListener);
            return;
        }

        if (SplashAdUtils.enableInitOptimization()) {
            ServiceProvider.getHostService(IHostGdtAdService.class).addInitListener(new HostThirdAdSdkInitListener() {
                @Override
                public void onInitSuccess() {
                    Logger.d("UnionSplash", "ylh sdk init success, preload splashAd now");
                    SplashComponent splashComponent = ComponentsManager.get(SplashComponent.class);
                    Objects.requireNonNull(splashComponent);
                    splashComponent.setInitTimeStamp(System.currentTimeMillis());
                    realPreload(context, map, splashAdListener);
                }

                @Override
                public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdErrorGdt(AD_TYPE, errorCode, errorMsg, (IHostGdtAdSplash) null);
                        UnionSplashMonitor.reportSplashRequestFailed(AD_TYPE, errorCode, errorMsg,
                                System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
                    }
                }
            });
        } else if (splashAdListener != null) {
            splashAdListener.onAdErrorGdt(AD_TYPE, 100, "ylh sdk未初始化", (IHostGdtAdSplash) null);
            UnionSplashMonitor.reportSplashRequestFailed(AD_TYPE, 100, "ylh sdk未初始化",
                    System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
        }
    }

    private static void realPreload(Context context, Map<String, Object> map, SplashAdListener splashAdListener) {
        mSplashAd = ServiceProvider.getHostService(IHostGdtAdService.class).createSplashAd();
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), 0)
                .sessionId(UnionSplashMonitor.getSplashSessionId())
                .build());
        map.put("posId", getPosId());
        mSplashAd.preloadSplash(context, map, mSplashAdListener);
    }

    private static final SplashGdtAdListener mSplashAdListener = new SplashGdtAdListener() {

        @Override
        public void onADClicked() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADClicked(AD_TYPE);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADDismissed() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADDismissed(AD_TYPE);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADExposure() {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADExposure(AD_TYPE);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADLoaded(long price) {
            // As for the other SDKs, the price is scaled by 10 into the ecpm.
            long cpm = price * 10;
            try {
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), cpm)
                        .sessionId(UnionSplashMonitor.getSplashSessionId())
                        .build());
                UnionSplashMonitor.reportSplashRequestSuccess(AD_TYPE,
                        System.currentTimeMillis() - mRequestStartTime, cpm, mIsColdLaunchPreload, "",
                        RenderType.DEFAULT.getValue());
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADLoadedGdt(AD_TYPE, cpm, mSplashAd);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADPresent() {
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onNoAD(int errorCode, String msg) {
            try {
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", getPosId(), 0)
                        .sessionId(UnionSplashMonitor.getSplashSessionId())
                        .build());
                UnionSplashMonitor.reportSplashRequestFailed(AD_TYPE, errorCode, msg,
                        System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onAdErrorGdt(AD_TYPE, errorCode, msg, mSplashAd);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }
    };

    public static boolean showSplash(@NonNull ViewGroup viewGroup) {
        if (mSplashAd != null) {
            return mSplashAd.showSplash(viewGroup);
        }
        return false;
    }

    public static void releaseSplash() {
        if (mSplashAd != null) {
            mSplashAd.releaseSplash();
            mSplashAd = null;
        }
    }

    /**
     * The GDT splash position, the same as YlhSplashAdManager's.
     */
    @NonNull
    public static String getPosId() {
        return "7115723217879161";
    }
}
