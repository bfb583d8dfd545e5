/*
 * Loads a full-screen splash ad through IHostCsjAdService and forwards its events to a
 * UnionAdCallback. preloadWhenSdkReady records the start time and the flag, then loads at once,
 * waits for SDK init, or fails with code 100. loadSplashAd creates the ad object, keeps it and a
 * weak reference to the callback in static fields, and adds the position id and the screen size in
 * dp to the request map. showSplash and getRequestId read the stored ad. All state is static, so
 * one request is tracked at a time, and a new load replaces the earlier ad and callback.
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
import com.kwai.theater.component.base.ad.union.AdUnionConfig;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.density.DensityHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CsjSplashAdLoader {
    /**
     * Weak, so a collected callback makes get() return null; each handler checks for that before
     * calling. Replaced on every loadSplashAd call.
     */
    public static WeakReference<UnionAdCallback> listenerRef;
    @Nullable
    public static IHostCsjAdSplash splashAd;
    /**
     * Epoch milliseconds set by preloadWhenSdkReady. Reports use now minus this value, including
     * any time spent waiting for SDK init.
     */
    public static long startTime;
    public static boolean preload;
    /**
     * One shared listener for every ad this class creates, so events always reach the callback
     * listenerRef holds at that moment. Each handler sends any throwable to
     * ServiceProvider.reportException instead of letting it escape into the SDK.
     */
    public static final SplashCsjAdListener splashListener = new SplashCsjAdListener() {

        // A reported 120 becomes 1200. It is logged, reported with the elapsed time, then passed
        // to onResultData with no ad data.
        @Override
        public void onADLoaded(long j) {
            // the reported price is scaled by ten before use
            long j2 = j * 10;
            try {
                String posId = CsjSplashAdLoader.getPosId();
                UnionAdLogger.logLoadSuccess(UnionAdLogger.buildParams("BYTEDANCE", posId, j2, SplashMonitorReporter.getSessionId(), null, null));
                SplashMonitorReporter.reportLoadSuccess(5, System.currentTimeMillis() - CsjSplashAdLoader.getStartTime(), j2, CsjSplashAdLoader.isPreload(), "", RenderType.DEFAULT.getValue());
                if (CsjSplashAdLoader.listenerRef.get() != null) {
                    CsjSplashAdLoader.listenerRef.get().onResultData(5, j2, null);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // Exposure is passed on as onAdLoaded, with the constant 5 this class uses as the first
        // argument everywhere.
        @Override
        public void onADExposure() {
            try {
                if (CsjSplashAdLoader.listenerRef.get() != null) {
                    CsjSplashAdLoader.listenerRef.get().onAdLoaded(5);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // A click is passed on to the callback as onAdRemoved.
        @Override
        public void onADClicked() {
            try {
                if (CsjSplashAdLoader.listenerRef.get() != null) {
                    CsjSplashAdLoader.listenerRef.get().onAdRemoved(5);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // The SDK's int argument is dropped; only the constant 5 is passed on.
        @Override
        public void onADDismissed(int i) {
            try {
                if (CsjSplashAdLoader.listenerRef.get() != null) {
                    CsjSplashAdLoader.listenerRef.get().onADDismissed(5);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        @Override
        public void onNoAD(int i, String str) {
            try {
                UnionAdLogger.logLoadFailed(UnionAdLogger.buildParams("BYTEDANCE", CsjSplashAdLoader.getPosId(), 0L, SplashMonitorReporter.getSessionId(), null, null));
                SplashMonitorReporter.reportLoadFailed(5, i, str, System.currentTimeMillis() - CsjSplashAdLoader.getStartTime(), CsjSplashAdLoader.isPreload());
                if (CsjSplashAdLoader.listenerRef.get() != null) {
                    CsjSplashAdLoader.listenerRef.get().onAdError(5, i, str);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        @Override
        public void onAdRenderFail(int i, String str) {
            try {
                SplashMonitorReporter.reportRenderFailed("", 5, i, str, CsjSplashAdLoader.isPreload());
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }
    };

    /**
     * Called from the init-success listener. It leaves startTime and preload as set by the earlier
     * preloadWhenSdkReady call.
     */
    public static void preload(Context context, Map map, UnionAdCallback unionAdCallback) {
        loadSplashAd(context, map, unionAdCallback);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isPreload() {
        return preload;
    }

    @NonNull
    public static String getRequestId() {
        IHostCsjAdSplash iHostCsjAdSplash = splashAd;
        return iHostCsjAdSplash != null ? iHostCsjAdSplash.getRequestId() : "";
    }

    /**
     * The map must hold a Boolean under isPreload; a missing key makes the unboxing throw before
     * any callback runs. startTime is set first so later reports measure from this call.
     */
    public static void preloadWhenSdkReady(final Context context, final Map<String, Object> map, final UnionAdCallback unionAdCallback) {
        startTime = System.currentTimeMillis();
        // stores the inverse of the "isPreload" request flag
        preload = !((Boolean) map.get("isPreload")).booleanValue();
        if (ServiceProvider.get(IHostCsjAdService.class).isSdkInitSuccess()) {
            loadSplashAd(context, map, unionAdCallback);
        } else if (AdUnionConfig.shouldWaitSdkInit()) {
            // The anonymous listener captures context, map and callback, and runs the load once
            // the SDK reports success.
            ServiceProvider.get(IHostCsjAdService.class).addInitListener(new HostThirdAdSdkInitListener() {

                @Override
                public void onInitSuccess() {
                    Logger2.info("UnionSplash", "csj sdk init success, preload splashAd now");
                    // The splash time is reset to the moment the SDK became ready, before loading.
                    ComponentManager.get(SplashComponent.class).setSplashTime(System.currentTimeMillis());
                    CsjSplashAdLoader.preload(context, map, unionAdCallback);
                }

                @Override
                public void onInitFailed(int i, @NonNull String str) {
                    // If the callback is null, neither the error nor the report is sent.
                    UnionAdCallback callback = unionAdCallback;
                    if (callback != null) {
                        callback.onAdError(5, i, str);
                        SplashMonitorReporter.reportLoadFailed(5, i, str, System.currentTimeMillis() - CsjSplashAdLoader.getStartTime(), CsjSplashAdLoader.isPreload());
                    }
                }
            });
        } else if (unionAdCallback != null) {
            // With no waiting allowed, failure is reported at once with code 100, only when a
            // callback exists.
            unionAdCallback.onAdError(5, 100, "csj sdk未初始化");
            SplashMonitorReporter.reportLoadFailed(5, 100, "csj sdk未初始化", System.currentTimeMillis() - startTime, preload);
        }
    }

    /**
     * The caller's map is changed in place, gaining posId, requestWidth and requestHeight before
     * the SDK sees it.
     */
    public static void loadSplashAd(Context context, Map<String, Object> map, UnionAdCallback unionAdCallback) {
        splashAd = ServiceProvider.get(IHostCsjAdService.class).createSplashAd();
        listenerRef = new WeakReference<>(unionAdCallback);
        String posId = getPosId();
        UnionAdLogger.logLoadStart(UnionAdLogger.buildParams("BYTEDANCE", posId, 0L, SplashMonitorReporter.getSessionId(), null, null));
        map.put("posId", posId);
        // Converts pixels to dp, rounding half up. 1080 px at density 2.75 gives 392.73 + 0.5 =
        // 393.23, truncated to 393.
        map.put("requestWidth", Integer.valueOf((int) ((((float) ViewUtils2.getScreenWidth(context)) / DensityHelper.density) + 0.5f)));
        // Uses the real screen height: 2400 px at density 2.75 gives 872.73 + 0.5, truncated to
        // 873.
        map.put("requestHeight", Integer.valueOf((int) ((((float) ViewUtils2.getRealScreenHeight(context)) / DensityHelper.density) + 0.5f)));
        splashAd.preloadSplash(context, map, splashListener);
    }

    /**
     * Returns false before any load, otherwise whatever the ad object's showSplash returns.
     */
    public static boolean showSplash(@NonNull ViewGroup viewGroup) {
        IHostCsjAdSplash iHostCsjAdSplash = splashAd;
        if (iHostCsjAdSplash != null) {
            return iHostCsjAdSplash.showSplash(viewGroup);
        }
        return false;
    }

    @NonNull
    public static String getPosId() {
        return "YOUR_CSJ_SPLASH_POS_ID";
    }
}
