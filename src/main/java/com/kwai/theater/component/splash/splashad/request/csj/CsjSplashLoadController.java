/*
 * Requests, shows and reports a splash ad through the host's ad service, then forwards the ad's
 * callbacks to a listener the caller supplies. preloadSdkSplash starts the timer and chooses a
 * path. It preloads at once if the service is already initialized. If init optimization is on, it
 * waits for the init callback. Otherwise it fails straight away with code 100. realPreload creates
 * the ad handle, keeps the caller's listener weakly, adds the position id and screen size to the
 * request map and passes the shared static callback object. All state is static and each new
 * preload overwrites it, and showSplash and getRequestId only reach the ad after realPreload has
 * run.
 */
package com.kwai.theater.component.splash.splashad.request.csj;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdSplash;
import com.kwai.theater.api.host.ad.csj.SplashCsjAdListener;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.SplashAdUtils;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.density.DensityAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

public class CsjSplashLoadController {
    /**
     * Ad handle created by realPreload; it stays null until then, which showSplash and
     * getRequestId both check.
     */
    @Nullable
    private static IHostCsjAdSplash mSplashAd;
    /**
     * Reset at the start of every preload; every success and failure report sends the elapsed
     * milliseconds measured from this value.
     */
    private static long mRequestStartTime;
    /**
     * True when the caller's map holds false under "isPreload"; it is passed unchanged into each
     * monitor report.
     */
    private static boolean mIsColdLaunchPreload;

    /**
     * A weak reference does not keep the caller's listener reachable, so every callback re-reads
     * get() and skips forwarding once it has been cleared.
     */
    public static WeakReference<SplashAdListener> mOuterSplashAdListener;

    /**
     * The map must hold a Boolean under "isPreload", because it is unboxed directly; the same map
     * is later extended and handed to the ad service.
     */
    public static void preloadSdkSplash(Context context, Map<String, Object> map, SplashAdListener splashAdListener) {
        mRequestStartTime = System.currentTimeMillis();
        mIsColdLaunchPreload = !((boolean) map.get("isPreload"));

        if (ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            realPreload(context, map, splashAdListener);
            return;
        }

        // With the optimization on, the request is deferred until the service reports its init
        // result; without it, an uninitialized service means immediate failure.
        if (SplashAdUtils.enableInitOptimization()) {
            ServiceProvider.getHostService(IHostCsjAdService.class).addInitListener(new HostThirdAdSdkInitListener() {
                @Override
                public void onInitSuccess() {
                    Logger.d("UnionSplash", "csj sdk init success, preload splashAd now");
                    // Records the init time on the splash component before preloading;
                    // requireNonNull throws if that component is not registered.
                    SplashComponent splashComponent = ComponentsManager.get(SplashComponent.class);
                    Objects.requireNonNull(splashComponent);
                    splashComponent.setInitTimeStamp(System.currentTimeMillis());
                    realPreload(context, map, splashAdListener);
                }

                @Override
                public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                    // The init failure reaches the monitor only inside this null check, so a null
                    // listener means the failure is not reported anywhere.
                    if (splashAdListener != null) {
                        splashAdListener.onADError(5, errorCode, errorMsg);
                        UnionSplashMonitor.reportSplashRequestFailed(
                                5,
                                errorCode, errorMsg, System.currentTimeMillis() - mRequestStartTime,
                                mIsColdLaunchPreload);
                    }
                }
            });
        } else {
            if (splashAdListener != null) {
                splashAdListener.onADError(5, 100, "csj sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(5, 100, "csj sdk未初始化",
                        System.currentTimeMillis() - mRequestStartTime, mIsColdLaunchPreload);
            }
        }
    }

    private static void realPreload(Context context, Map<String, Object> map, SplashAdListener splashAdListener) {
        // Replaces any ad handle left by an earlier preload.
        mSplashAd = ServiceProvider.getHostService(IHostCsjAdService.class).createSplashAd();
        mOuterSplashAdListener = new WeakReference<>(splashAdListener);
        // A request report is sent before the preload call; onNoAD and onADLoaded later send the
        // matching fail or fill report.
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", CsjSplashLoadController.getPosId(), 0)
                .sessionId(UnionSplashMonitor.getSplashSessionId())
                .build());
        map.put("posId", CsjSplashLoadController.getPosId());
        // Converts pixels to units with round-to-nearest, e.g. 1080 px at density 2.75 gives 392.7
        // + 0.5 = 393.2, truncated to 393.
        map.put("requestWidth", (int) (ViewUtils.getScreenWidth(context) / DensityAdapter.sOriginalDensity + 0.5f));
        map.put("requestHeight", (int) (ViewUtils.getScreenRealHeight(context) / DensityAdapter.sOriginalDensity + 0.5f));
        // The service receives the shared static callback rather than the caller's listener;
        // forwarding happens through mOuterSplashAdListener.
        mSplashAd.preloadSplash(context, map, mSplashAdListener);
    }

    /**
     * One callback object shared by all requests; each method catches any Throwable and hands it
     * to reportSdkCaughtException, so errors in reporting or in the outer listener do not
     * propagate back into the ad service.
     */
    private static final SplashCsjAdListener mSplashAdListener = new SplashCsjAdListener() {

        @Override
        public void onADDismissed(int clickSource) {
            try {
                if (mOuterSplashAdListener.get() != null) {
                    // The clickSource argument is not used; the outer listener always receives 5,
                    // the same value passed by every forwarded callback here.
                    mOuterSplashAdListener.get().onADDismissed(5);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onNoAD(int errCode, String errMsg) {
            try {
                // Order on failure: fail report, then monitor with elapsed time, then the outer
                // listener's onADError.
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", CsjSplashLoadController.getPosId(), 0)
                        .sessionId(UnionSplashMonitor.getSplashSessionId())
                        .build());

                UnionSplashMonitor.reportSplashRequestFailed(5, errCode, errMsg,
                        System.currentTimeMillis() - mRequestStartTime,
                        mIsColdLaunchPreload);

                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADError(5, errCode, errMsg);
                }
            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }

        @Override
        public void onADLoaded(long price) {
            // The price is multiplied by 10 before use, e.g. price 25 gives cpm 250, which goes to
            // the fill report, the monitor and the listener.
            long cpm = price * 10;
            try {
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", CsjSplashLoadController.getPosId(), cpm)
                        .sessionId(UnionSplashMonitor.getSplashSessionId())
                        .build());

                // Reported with an empty string and the default render type.
                UnionSplashMonitor.reportSplashRequestSuccess(5,
                        System.currentTimeMillis() - mRequestStartTime, cpm, mIsColdLaunchPreload, "",
                        RenderType.DEFAULT.getValue());

                if (mOuterSplashAdListener.get() != null) {
                    mOuterSplashAdListener.get().onADLoaded(5, cpm, null);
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

        @Override
        public void onAdRenderFail(int code, String msg) {
            try {
                // Render failures go only to the monitor; the outer listener is not told.
                UnionSplashMonitor.reportSplashShowFail("",
                        5,
                        code,
                        msg,
                        mIsColdLaunchPreload);

            } catch (Throwable t) {
                ServiceProvider.reportSdkCaughtException(t);
            }
        }
    };

    /**
     * Returns false until a preload has created the ad; after that the ad's own result is
     * returned.
     */
    public static boolean showSplash(@NonNull ViewGroup viewGroup) {
        if (mSplashAd != null) {
            return mSplashAd.showSplash(viewGroup);
        }
        return false;
    }

    public static void releaseSplash() {
    }

    @NonNull
    public static String getPosId() {
        // A fixed position id, used both in the request map and in every report.
        return "891282474";
    }

    @NonNull
    public static String getRequestId() {
        // An empty string before any preload has created the ad.
        if (mSplashAd != null) {
            return mSplashAd.getRequestId();
        }
        return "";
    }
}
