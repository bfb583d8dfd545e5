/*
 * Loads a full-screen splash ad through the host's IHostBdAdService and forwards the ad's events
 * to a UnionAdCallback. A caller starts with preloadWhenSdkReady. It records the start time and
 * the flag, then loads at once, waits for SDK init, or fails with code 100. loadSplashAd creates
 * the ad object and keeps it in a static field with a weak reference to the callback, then starts
 * the SDK preload with the shared splashListener. showSplash later draws the stored ad into a
 * container. All state is static, so only one request is tracked at a time, and a new load
 * replaces the old ad and callback.
 */
package com.kwai.theater.component.splash.splashad.request.bqt;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.host.ad.bd.SplashBdAdListener;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.AdUnionConfig;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BqtSplashAdLoader {
    /**
     * Held weakly so this class does not keep the callback alive; once it is collected, get()
     * yields null. It is replaced on every loadSplashAd call.
     */
    public static WeakReference<UnionAdCallback> listenerRef;
    /**
     * Set by loadSplashAd and read by showSplash; null until the first load.
     */
    public static IHostBdAdSplash splashAd;
    /**
     * Epoch milliseconds set by preloadWhenSdkReady. Every report subtracts it from the current
     * time: a start of 1000 and a success at 1450 report 450. Time spent waiting for SDK init is
     * included.
     */
    public static long startTime;
    public static boolean preload;
    /**
     * One listener instance is shared by every ad this class creates, so SDK events always go to
     * whichever callback listenerRef holds at that moment. Each handler wraps its work in a
     * catch-all and passes any throwable to ServiceProvider.reportException, so it never
     * propagates back into the SDK.
     */
    public static final SplashBdAdListener splashListener = new SplashBdAdListener() {

        @Override
        public void onAdCacheSuccess() {
        }

        @Override
        public void onAdCacheFailed() {
        }

        @Override
        public void onAdPresent() {
        }

        // Exposure is passed on as onAdLoaded, with the constant 3 that this class uses as the
        // first argument of every callback and report.
        @Override
        public void onAdExposed() {
            try {
                if (BqtSplashAdLoader.listenerRef != null) {
                    BqtSplashAdLoader.listenerRef.get().onAdLoaded(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // The steps run in order: union log, then the monitor report with the elapsed time and the
        // scaled price, then the callback with no ad data. A reported 25 reaches all three as 250.
        @Override
        public void onADLoaded(int i) {
            // the reported price is scaled by ten before use
            int i2 = i * 10;
            try {
                String posId = BqtSplashAdLoader.getPosId();
                UnionAdLogger.logLoadSuccess(UnionAdLogger.buildParams("BAIDU", posId, (long) i2, SplashMonitorReporter.getSessionId(), null, null));
                SplashMonitorReporter.reportLoadSuccess(3, System.currentTimeMillis() - BqtSplashAdLoader.getStartTime(), (long) i2, BqtSplashAdLoader.isPreload(), "", RenderType.DEFAULT.getValue());
                if (BqtSplashAdLoader.listenerRef != null) {
                    BqtSplashAdLoader.listenerRef.get().onResultData(3, (long) i2, null);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // A click is passed on to the callback as onAdRemoved.
        @Override
        public void onAdClick() {
            try {
                if (BqtSplashAdLoader.listenerRef != null) {
                    BqtSplashAdLoader.listenerRef.get().onAdRemoved(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        @Override
        public void onLpClosed() {
        }

        @Override
        public void onAdDismissed() {
            try {
                if (BqtSplashAdLoader.listenerRef != null) {
                    BqtSplashAdLoader.listenerRef.get().onADDismissed(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // Skip and dismissal both end in onADDismissed, so the callback cannot tell them apart.
        @Override
        public void onAdSkip() {
            try {
                if (BqtSplashAdLoader.listenerRef != null) {
                    BqtSplashAdLoader.listenerRef.get().onADDismissed(3);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }

        // The SDK supplies only a message, so the fixed code 102 travels with it to the report and
        // the callback; the union log records price 0.
        @Override
        public void onAdFailed(String str) {
            try {
                UnionAdLogger.logLoadFailed(UnionAdLogger.buildParams("BAIDU", BqtSplashAdLoader.getPosId(), 0L, SplashMonitorReporter.getSessionId(), null, null));
                SplashMonitorReporter.reportLoadFailed(3, 102, str, System.currentTimeMillis() - BqtSplashAdLoader.getStartTime(), BqtSplashAdLoader.isPreload());
                if (BqtSplashAdLoader.listenerRef != null) {
                    BqtSplashAdLoader.listenerRef.get().onAdError(3, 102, str);
                }
            } catch (Throwable th) {
                ServiceProvider.reportException(th);
            }
        }
    };

    /**
     * Called from the init-success listener. It skips the timing and flag setup, so startTime and
     * preload keep the values set by the earlier preloadWhenSdkReady call.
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

    public static void reset() {
    }

    /**
     * The map must hold a Boolean under isPreload; a missing key makes the unboxing throw before
     * any callback runs. startTime is set first, so every later report measures from this call.
     */
    public static void preloadWhenSdkReady(final Context context, final Map<String, Object> map, final UnionAdCallback unionAdCallback) {
        startTime = System.currentTimeMillis();
        // stores the inverse of the "isPreload" request flag
        preload = !((Boolean) map.get("isPreload")).booleanValue();
        if (ServiceProvider.get(IHostBdAdService.class).isSdkInitSuccess()) {
            loadSplashAd(context, map, unionAdCallback);
        } else if (AdUnionConfig.shouldWaitSdkInit()) {
            ServiceProvider.get(IHostBdAdService.class).addInitListener(new HostThirdAdSdkInitListener() {

                @Override
                public void onInitSuccess() {
                    Logger2.info("UnionSplash", "bqt sdk init success, preload splashAd now");
                    // The splash time is moved to the moment the SDK became ready, before the load
                    // starts.
                    ComponentManager.get(SplashComponent.class).setSplashTime(System.currentTimeMillis());
                    BqtSplashAdLoader.preload(context, map, unionAdCallback);
                }

                @Override
                public void onInitFailed(int i, @NonNull String str) {
                    // If the callback is null, neither the error nor the failure report is sent.
                    UnionAdCallback callback = unionAdCallback;
                    if (callback != null) {
                        callback.onAdError(3, i, str);
                        SplashMonitorReporter.reportLoadFailed(3, i, str, System.currentTimeMillis() - BqtSplashAdLoader.getStartTime(), BqtSplashAdLoader.isPreload());
                    }
                }
            });
        } else if (unionAdCallback != null) {
            // With no waiting allowed, failure is reported at once with code 100, again only when
            // a callback exists.
            unionAdCallback.onAdError(3, 100, "bqt sdk未初始化");
            SplashMonitorReporter.reportLoadFailed(3, 100, "bqt sdk未初始化", System.currentTimeMillis() - startTime, preload);
        }
    }

    /**
     * posId is written into the caller's map, so the map passed in is changed. The new ad and
     * reference replace any earlier ones, and through the shared listener, events from an earlier
     * ad also reach the new callback.
     */
    public static void loadSplashAd(Context context, Map<String, Object> map, UnionAdCallback unionAdCallback) {
        splashAd = ServiceProvider.get(IHostBdAdService.class).createSplashAd();
        listenerRef = new WeakReference<>(unionAdCallback);
        String posId = getPosId();
        UnionAdLogger.logLoadStart(UnionAdLogger.buildParams("BAIDU", posId, 0L, SplashMonitorReporter.getSessionId(), null, null));
        map.put("posId", posId);
        splashAd.preloadSplash(context, map, splashListener);
    }

    /**
     * Returns true whenever an ad object exists, whether or not its load succeeded, and false only
     * before the first loadSplashAd.
     */
    public static boolean showSplash(@NonNull ViewGroup viewGroup) {
        IHostBdAdSplash iHostBdAdSplash = splashAd;
        if (iHostBdAdSplash == null) {
            return false;
        }
        iHostBdAdSplash.showSplash(viewGroup);
        return true;
    }

    @NonNull
    public static String getPosId() {
        return "YOUR_BQT_SPLASH_POS_ID";
    }
}
