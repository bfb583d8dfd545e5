/*
 * Turns the result of one splash ad request into callbacks on a SplashAdListener and monitor
 * reports, tagging every callback and report with source 2. onSuccess and onError first call the
 * adapter's own handler and then hand the work to the UI thread through Utils.runOnUiThread, so
 * the listener is always called from there. A response whose kwaiAdInfo is null is routed back
 * through onError with code 102, so the listener gets one error call instead of a load. The
 * cold-launch and cache flags set in the constructor are carried into every report.
 */
package com.kwai.theater.component.base.ad.kwai;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdRequest;
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.jetbrains.annotations.NotNull;

public final class KwaiSplashLoadUtil$Companion$requestSplashAd$1 extends RequestListenerAdapter<KwaiAdRequest, KwaiAdResultData> {
    public final boolean $isColdLaunchPreload;
    public final boolean $isCache;
    public final SplashAdListener $splashAdListener;
    /**
     * Read once, when the listener is built, from the companion's shared request start time.
     * Latency is measured from this copy, so a later change to the shared value does not affect a
     * request already in flight.
     */
    public final long $requestStartTime = KwaiSplashLoadUtil.Companion.getSRequestStartTime();

    public KwaiSplashLoadUtil$Companion$requestSplashAd$1(SplashAdListener splashAdListener, boolean isColdLaunchPreload, boolean isCache) {
        this.$splashAdListener = splashAdListener;
        this.$isColdLaunchPreload = isColdLaunchPreload;
        this.$isCache = isCache;
    }

    /**
     * Runs on the UI thread for onError. It reports a failure latency of 0 because no response
     * timing exists on this path.
     */
    private static final void onError$lambda$2(SplashAdListener splashAdListener, int errorCode, String errMsg, boolean isColdLaunchPreload) {
        if (PatchProxy.isSupport2(KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "4") && PatchProxy.applyVoidFourRefsWithListener(splashAdListener, Integer.valueOf(errorCode), errMsg, Boolean.valueOf(isColdLaunchPreload), null, KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "4")) {
            return;
        }
        // Any exception from the listener or the monitor is logged here and not rethrown, so it
        // cannot escape the UI-thread Runnable.
        try {
            splashAdListener.onADError(2, errorCode, errMsg);
            UnionSplashMonitor.reportSplashRequestFailed(2, errorCode, errMsg, 0L, isColdLaunchPreload);
        } catch (Throwable th2) {
            Logger.printStackTrace(th2);
        }
        PatchProxy.onMethodExit(KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "4");
    }

    /**
     * Runs on the UI thread for onSuccess. It takes the listener instance so it can read its start
     * time and reroute to onError when the ad info is missing.
     */
    private static final void onSuccess$lambda$1(KwaiAdResultData response, KwaiSplashLoadUtil$Companion$requestSplashAd$1 requestListener, KwaiAdRequest kwaiAdRequest, SplashAdListener splashAdListener, boolean isColdLaunchPreload, boolean isCache) {
        if (PatchProxy.isSupport2(KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "3") && PatchProxy.applyVoid(new Object[]{response, requestListener, kwaiAdRequest, splashAdListener, Boolean.valueOf(isColdLaunchPreload), Boolean.valueOf(isCache)}, null, KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "3")) {
            return;
        }
        try {
            KwaiAdInfo kwaiAdInfo = response.kwaiAdInfo;
            if (kwaiAdInfo != null) {
                AdResultData data = AdResultDataHelper.createFromAdInfo2(kwaiAdInfo);
                // The ecpm from adBaseInfo is used both as the bid passed to the listener and as
                // the value sent in the success report.
                splashAdListener.onADLoaded(2, kwaiAdInfo.adBaseInfo.ecpm, data);
                // Latency is the time since this request's start. For example, a start at 1000
                // and a finish at 1350 gives 350 ms.
                UnionSplashMonitor.reportSplashRequestSuccess(2, System.currentTimeMillis() - requestListener.$requestStartTime, kwaiAdInfo.adBaseInfo.ecpm, isColdLaunchPreload, AdInfo2Helper.getVideoUrl(kwaiAdInfo), RenderType.SELF_RENDER.getValue(), isCache);
            } else {
                // Goes through this listener's onError, which posts a second UI task. The listener
                // therefore gets onADError with 102 one UI turn later, never onADLoaded.
                requestListener.onError(kwaiAdRequest, 102, "星河主站开屏广告adInfo is null");
            }
        } catch (Throwable th2) {
            Logger.printStackTrace(th2);
        }
        PatchProxy.onMethodExit(KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "3");
    }

    @Override
    public void onError(@NotNull KwaiAdRequest request, final int errorCode, @NotNull final String errMsg) {
        if (PatchProxy.applyVoidObjectIntObject(KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "2", this, request, errorCode, errMsg)) {
            return;
        }
        // The adapter's base handling runs first, on the calling thread, before any UI work is
        // queued.
        super.onError(request, errorCode, errMsg);
        // Fields are copied into final locals so the anonymous Runnable can capture them.
        final SplashAdListener splashAdListener = this.$splashAdListener;
        final boolean isColdLaunchPreload = this.$isColdLaunchPreload;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                KwaiSplashLoadUtil$Companion$requestSplashAd$1.onError$lambda$2(splashAdListener, errorCode, errMsg, isColdLaunchPreload);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull final KwaiAdRequest request, @NotNull final KwaiAdResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, KwaiSplashLoadUtil$Companion$requestSplashAd$1.class, "1")) {
            return;
        }
        super.onSuccess(request, response);
        final SplashAdListener splashAdListener = this.$splashAdListener;
        final boolean isColdLaunchPreload = this.$isColdLaunchPreload;
        final boolean isCache = this.$isCache;
        // Passes this listener itself so the UI task can read $requestStartTime and call onError.
        final KwaiSplashLoadUtil$Companion$requestSplashAd$1 requestListener = this;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                KwaiSplashLoadUtil$Companion$requestSplashAd$1.onSuccess$lambda$1(response, requestListener, request, splashAdListener, isColdLaunchPreload, isCache);
            }
        });
    }
}
