/*
 * Loads and shows one splash ad through the host GDT service and turns its events into
 * UnionAdCallback calls and monitor reports. loadSplashAd records the preload flag and start time,
 * then loads at once, waits for SDK init when AdUnionConfig is enabled, or fails with code 100.
 * createAndPreloadSplash keeps the new splash object and a weak reference to the callback in
 * static fields and starts the preload with the shared splashListener. showSplashAd later shows
 * whichever splash object is stored. Because all state is static, a new load replaces the splash
 * object and the callback that earlier events reach.
 */
package com.kwai.theater.component.splash.splashad.request.ylh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.api.host.ad.ylh.SplashGdtAdListener;
import com.kwai.theater.component.base.ad.union.AdUnionConfig;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class YlhSplashAdManager {

    /**
     * Held weakly: once the caller drops its callback, SDK events are still reported but no longer
     * forwarded.
     */
    public static WeakReference<UnionAdCallback> adListenerRef;

    /**
     * Replaced on each createAndPreloadSplash; showSplashAd and splashListener read it at the
     * moment they run.
     */
    public static IHostGdtAdSplash splashAd;
    public static long loadStartTime;
    public static boolean isPreload;

    /**
     * Goes straight to creation, with no init check and no change to isPreload; used by the
     * init-success path.
     */
    public static void preload(Context context, Map adParams,
                               UnionAdCallback callback) {
        createAndPreloadSplash(context, adParams, callback);
    }

    public static long getLoadStartTime() {
        return loadStartTime;
    }

    public static boolean isPreload() {
        return isPreload;
    }

    public static IHostGdtAdSplash getSplashAd() {
        return splashAd;
    }

    /**
     * True only when the view, its ancestors and its window are all visible; a null view gives
     * false.
     */
    public static boolean isViewVisible(View view) {
        return view != null
                && view.getVisibility() == View.VISIBLE && view.isShown() && view.getWindowVisibility() == View.VISIBLE;
    }

    /**
     * loadStartTime is set when the load starts and again in createAndPreloadSplash, so an error
     * before the ad is created measures from this load.
     */
    public static void loadSplashAd(final Context context, final Map<String, Object> adParams,
                                    final UnionAdCallback callback) {
        // A missing or non-boolean entry throws here and, with no try block, reaches the caller
        // before any state changes.
        isPreload = !(boolean) adParams.get("isPreload");
        loadStartTime = System.currentTimeMillis();
        if (!ServiceProvider.get(IHostGdtAdService.class).isSdkInitSuccess()) {
            // The load waits for SDK init only when AdUnionConfig is enabled.
            if (AdUnionConfig.isEnabled()) {
                ServiceProvider.get(IHostGdtAdService.class).addInitListener(new HostThirdAdSdkInitListener() {
                    @Override
                    public void onInitSuccess() {
                        Logger2.info("UnionSplash", "ylh sdk init success, preload splashAd now");
                        preload(context, adParams, callback);
                    }

                    @Override
                    public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                        // With a null callback nothing is reported at all: the monitor report sits
                        // inside this check, as it does in the branch below.
                        if (callback != null) {
                            callback.onAdError(AdType.YLH.getType(), errorCode, errorMsg);
                            SplashMonitorReporter.reportSplashLoadErrorCode(AdType.YLH.getType(), errorCode, errorMsg, System.currentTimeMillis() - getLoadStartTime(), isPreload());
                        }
                    }
                });
            } else if (callback != null) {
                callback.onAdError(AdType.YLH.getType(), 100, "ylh sdk未初始化");
                SplashMonitorReporter.reportSplashLoadErrorCode(AdType.YLH.getType(), 100, "ylh sdk未初始化", System.currentTimeMillis() - loadStartTime, isPreload);
            }
            return;
        }
        createAndPreloadSplash(context, adParams, callback);
    }

    public static void createAndPreloadSplash(Context context, Map<String, Object> adParams,
                                              UnionAdCallback callback) {
        // The splash object and the callback reference must be set before preloadSplash, since
        // splashListener reads both when the SDK answers.
        splashAd = ServiceProvider.get(IHostGdtAdService.class).createSplashAd();
        adListenerRef = new WeakReference<>(callback);
        // Reset here, so fill and no-ad latency leave out any SDK init wait; only the early
        // failures measure from loadSplashAd.
        loadStartTime = System.currentTimeMillis();
        UnionAdLogger.reportAdRequest(UnionAdLogger.createBasicAdInfo("TENCENT", getPosId(), 0, SplashMonitorReporter.getSessionId(), null, null));
        // Writes into the caller's map, so the map must accept put; an unmodifiable one throws
        // before preloadSplash runs.
        adParams.put("posId", getPosId());
        splashAd.preloadSplash(context, adParams, splashListener);
    }

    public static boolean showSplashAd(final ViewGroup container) {
        if (splashAd != null) {
            if (isViewVisible(container)) {
                return splashAd.showSplash(container);
            } else {
                // A hidden container defers showing to its message queue and returns true without
                // knowing the outcome; the task reads getSplashAd() when it runs.
                container.post(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        getSplashAd().showSplash(container);
                    }
                });
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static String getPosId() {
        return "7115723217879161";
    }

    public static void release() {

    }

    /**
     * One listener serves every load. Each handler reads the current adListenerRef and splashAd,
     * so events from an older splash object reach the newest callback. Each handler catches
     * Throwable and passes it to ServiceProvider.reportError.
     */
    public static final SplashGdtAdListener splashListener = new SplashGdtAdListener() {

        @Override
        public void onADClicked() {
            try {
                if (adListenerRef.get() != null) {
                    adListenerRef.get().onAdRemoved(AdType.YLH.getType());
                }
            } catch (Throwable e) {
                ServiceProvider.reportError(e);
            }
        }

        @Override
        public void onADDismissed() {
            try {
                if (adListenerRef.get() != null) {
                    adListenerRef.get().onADDismissed(AdType.YLH.getType());
                }
            } catch (Throwable e) {
                ServiceProvider.reportError(e);
            }
        }

        @Override
        public void onADExposure() {
            try {
                if (adListenerRef.get() != null) {
                    adListenerRef.get().onAdLoaded(AdType.YLH.getType());
                }
            } catch (Throwable e) {
                ServiceProvider.reportError(e);
            }
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            // the reported value is scaled by 10 to get the ecpm
            long ecpm = expireTimestamp * 10;
            try {
                // The fill is reported to the logger and the monitor before the callback, so the
                // reports are made even if the callback is gone.
                UnionAdLogger.reportAdFill(UnionAdLogger.createBasicAdInfo("TENCENT", getPosId(), ecpm,
                        SplashMonitorReporter.getSessionId(), null, null));
                // Latency counts from createAndPreloadSplash; the video URL is empty and the
                // render type is the default.
                SplashMonitorReporter.reportSplashLoadTimes(AdType.YLH.getType(), System.currentTimeMillis() - getLoadStartTime(), ecpm, isPreload(),
                        "", RenderType.DEFAULT.getValue());

                if (adListenerRef.get() != null) {
                    // No result data is built for this ad; the same ecpm goes to both calls, so a
                    // reported 30 gives 300 in onResultData and onSplashSuccess.
                    adListenerRef.get().onResultData(AdType.YLH.getType(), ecpm, null);
                    adListenerRef.get().onSplashSuccess(AdType.YLH.getType(), ecpm, getSplashAd());
                }
            } catch (Throwable e) {
                ServiceProvider.reportError(e);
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
                // The failure is reported with ecpm 0 before the monitor and the callback hear of
                // it.
                UnionAdLogger.reportAdFail(UnionAdLogger.createBasicAdInfo("TENCENT", getPosId(), 0,
                        SplashMonitorReporter.getSessionId(), null, null));
                SplashMonitorReporter.reportSplashLoadErrorCode(AdType.YLH.getType(), errorCode, msg, System.currentTimeMillis() - getLoadStartTime(), isPreload());
                if (adListenerRef.get() != null) {
                    adListenerRef.get().onAdError(AdType.YLH.getType(), errorCode, msg);
                    // The stored splash object goes along with the error, just as it goes with
                    // success in onADLoaded.
                    adListenerRef.get().onSplashError(AdType.YLH.getType(), errorCode, msg, getSplashAd());
                }
            } catch (Throwable e) {
                ServiceProvider.reportError(e);
            }
        }
    };
}
