/*
 * Requests a splash ad over the network and reports the outcome to a SplashAdListener and to
 * UnionSplashMonitor. The static requestSplashAd hands off to Companion.requestSplashAd. That
 * method stamps the shared start time and then sends a fresh RequestNetwork with a new
 * SplashRequestListener, which copies that time when it is built. RequestNetwork builds a
 * KwaiAdRequest and parses the response body as JSON into KwaiAdResultData. The listener moves
 * each result to the UI thread before notifying, and a success that carries no ad info is rerouted
 * into its own error path with code 102.
 */
package com.kwai.theater.component.base.ad.kwai;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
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
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class KwaiSplashLoadUtil {

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Shared by every request; each request listener copies it when created, so overlapping
     * requests each measure their duration from their own start.
     */
    private static long sRequestStartTime = System.currentTimeMillis();

    @JvmStatic
    public static final void requestSplashAd(boolean isColdLaunchPreload, @NotNull SplashAdListener splashAdListener, boolean isCache) {
        // If PatchProxy reports support and its apply call returns true, the body is skipped;
        // otherwise the call falls through to the companion with the same three arguments.
        if (PatchProxy.isSupport(KwaiSplashLoadUtil.class) && PatchProxy.applyVoidThreeRefs(Boolean.valueOf(isColdLaunchPreload), splashAdListener, Boolean.valueOf(isCache), null, KwaiSplashLoadUtil.class, "1")) {
            return;
        }
        Companion.requestSplashAd(isColdLaunchPreload, splashAdListener, isCache);
    }

    public static final class Companion {

        public static final class RequestNetwork extends Networking<KwaiAdRequest, KwaiAdResultData> {
            public RequestNetwork() {
            }

            @Override
            @NotNull
            public KwaiAdRequest createRequest() {
                // PatchProxyResult.class is the marker for a call the proxy did not handle; any
                // other value replaces the default new KwaiAdRequest.
                Object apply = PatchProxy.apply(this, RequestNetwork.class, "2");
                return apply != PatchProxyResult.class ? (KwaiAdRequest) apply : new KwaiAdRequest();
            }

            @Override
            @NotNull
            public KwaiAdResultData parseData(@NotNull String str) throws JSONException {
                Object applyOneRefs = PatchProxy.applyOneRefs(str, this, RequestNetwork.class, "1");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (KwaiAdResultData) applyOneRefs;
                }
                KwaiAdResultData kwaiAdResultData = new KwaiAdResultData();
                // A malformed body makes the JSONObject constructor throw JSONException, which
                // leaves parseData as declared instead of returning a partly filled result.
                kwaiAdResultData.parseJson(new JSONObject(str));
                return kwaiAdResultData;
            }
        }

        // Forwards the request result to the splash listener on the UI thread
        public static final class SplashRequestListener extends RequestListenerAdapter<KwaiAdRequest, KwaiAdResultData> {
            public final SplashAdListener $splashAdListener;
            public final boolean $isColdLaunchPreload;
            public final boolean $isCache;
            /**
             * This initializer runs as part of construction, so the listener keeps whatever start
             * time was current when it was created; requestSplashAd sets the time just before
             * creating it.
             */
            public final long $requestStartTime = KwaiSplashLoadUtil.Companion.getSRequestStartTime();

            public SplashRequestListener(SplashAdListener splashAdListener, boolean isColdLaunchPreload, boolean isCache) {
                this.$splashAdListener = splashAdListener;
                this.$isColdLaunchPreload = isColdLaunchPreload;
                this.$isCache = isCache;
            }

            /**
             * Notifies the listener first and the monitor second, passing 0L as the duration. If
             * onADError throws, the catch only logs, and the failure report is skipped.
             */
            private static final void notifyError(SplashAdListener splashAdListener, int errorCode, String str, boolean isColdLaunchPreload) {
                if (PatchProxy.isSupport2(SplashRequestListener.class, "4") && PatchProxy.applyVoidFourRefsWithListener(splashAdListener, Integer.valueOf(errorCode), str, Boolean.valueOf(isColdLaunchPreload), null, SplashRequestListener.class, "4")) {
                    return;
                }
                try {
                    splashAdListener.onADError(2, errorCode, str);
                    UnionSplashMonitor.reportSplashRequestFailed(2, errorCode, str, 0L, isColdLaunchPreload);
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }
                // Reached after the try/catch on the normal path, but not when the patch
                // short-circuits above.
                PatchProxy.onMethodExit(SplashRequestListener.class, "4");
            }

            /**
             * Converts the KwaiAdInfo into an AdResultData for the listener and reports ecpm from
             * adBaseInfo. A null kwaiAdInfo goes through onError, which posts a further UI task,
             * so the error notification arrives after this method returns.
             */
            private static final void notifySuccess(KwaiAdResultData kwaiAdResultData, SplashRequestListener requestListener, KwaiAdRequest kwaiAdRequest, SplashAdListener splashAdListener, boolean isColdLaunchPreload, boolean isCache) {
                if (PatchProxy.isSupport2(SplashRequestListener.class, "3") && PatchProxy.applyVoid(new Object[]{kwaiAdResultData, requestListener, kwaiAdRequest, splashAdListener, Boolean.valueOf(isColdLaunchPreload), Boolean.valueOf(isCache)}, null, SplashRequestListener.class, "3")) {
                    return;
                }
                try {
                    KwaiAdInfo kwaiAdInfo = kwaiAdResultData.kwaiAdInfo;
                    if (kwaiAdInfo != null) {
                        AdResultData createFromAdInfo2 = AdResultDataHelper.createFromAdInfo2(kwaiAdInfo);
                        // The listener is called before the monitor. If onADLoaded throws, or
                        // adBaseInfo is null, the catch logs the exception and no success report
                        // is made.
                        splashAdListener.onADLoaded(2, kwaiAdInfo.adBaseInfo.ecpm, createFromAdInfo2);
                        // Duration is now minus this request's start time, for example 1,250 ms if
                        // the request started at 10,000 and this runs at 11,250.
                        UnionSplashMonitor.reportSplashRequestSuccess(2, System.currentTimeMillis() - requestListener.$requestStartTime, kwaiAdInfo.adBaseInfo.ecpm, isColdLaunchPreload, AdInfo2Helper.getVideoUrl(kwaiAdInfo), RenderType.SELF_RENDER.getValue(), isCache);
                    } else {
                        // Calling this listener's own onError sends the failure through the same
                        // path as a network error: superclass handling, the UI-thread hop, then
                        // notifyError.
                        requestListener.onError(kwaiAdRequest, 102, "Acme主站开屏广告adInfo is null");
                    }
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }
                PatchProxy.onMethodExit(SplashRequestListener.class, "3");
            }

            @Override
            public void onError(@NotNull KwaiAdRequest kwaiAdRequest, final int errorCode, @NotNull final String str) {
                if (PatchProxy.applyVoidObjectIntObject(SplashRequestListener.class, "2", this, kwaiAdRequest, errorCode, str)) {
                    return;
                }
                // The superclass runs first, then the fields are copied into finals so the
                // Runnable can capture them.
                super.onError(kwaiAdRequest, errorCode, str);
                final SplashAdListener splashAdListener = this.$splashAdListener;
                final boolean isColdLaunchPreload = this.$isColdLaunchPreload;
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        notifyError(splashAdListener, errorCode, str, isColdLaunchPreload);
                    }
                });
            }

            @Override
            public void onSuccess(@NotNull final KwaiAdRequest kwaiAdRequest, @NotNull final KwaiAdResultData kwaiAdResultData) {
                if (PatchProxy.applyVoidTwoRefs(kwaiAdRequest, kwaiAdResultData, this, SplashRequestListener.class, "1")) {
                    return;
                }
                super.onSuccess(kwaiAdRequest, kwaiAdResultData);
                final boolean isColdLaunchPreload = this.$isColdLaunchPreload;
                final SplashAdListener splashAdListener = this.$splashAdListener;
                final boolean isCache = this.$isCache;
                final SplashRequestListener requestListener = this;
                // The listener itself is passed on so notifySuccess can read its captured start
                // time and can route missing ad info back into onError.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        notifySuccess(kwaiAdResultData, requestListener, kwaiAdRequest, splashAdListener, isColdLaunchPreload, isCache);
                    }
                });
            }
        }

        private Companion() {
        }

        public final long getSRequestStartTime() {
            Object apply = PatchProxy.apply(this, Companion.class, "1");
            // A patched value, if any, is unboxed from a Number; otherwise the shared static field
            // is returned.
            return apply != PatchProxyResult.class ? ((Number) apply).longValue() : KwaiSplashLoadUtil.sRequestStartTime;
        }

        @JvmStatic
        public final void requestSplashAd(boolean isColdLaunchPreload, @NotNull SplashAdListener splashAdListener, boolean isCache) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidThreeRefs(Boolean.valueOf(isColdLaunchPreload), splashAdListener, Boolean.valueOf(isCache), this, Companion.class, "3")) {
                return;
            }
            // This must come before the listener is constructed on the next line, because the
            // listener copies the time in its field initializer. Reversed, a request would be
            // measured from the previous request's start.
            setSRequestStartTime(System.currentTimeMillis());
            // Each call builds its own RequestNetwork, and all callbacks for it go to this one
            // listener.
            new RequestNetwork().request(new SplashRequestListener(splashAdListener, isColdLaunchPreload, isCache));
        }

        public final void setSRequestStartTime(long time) {
            if (PatchProxy.applyVoidLong(Companion.class, "2", this, time)) {
                return;
            }
            // Overwriting the field does not affect listeners already created, since each holds
            // its own copy.
            KwaiSplashLoadUtil.sRequestStartTime = time;
        }
    }
}
