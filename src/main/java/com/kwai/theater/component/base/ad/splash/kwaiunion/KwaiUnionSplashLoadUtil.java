/*
 * Requests a union splash ad for a fixed position id and reports the result to a SplashAdListener
 * and to UnionSplashMonitor, passing 1 as their first argument. Companion.requestSplashAd stamps
 * the shared start time, builds a SceneImpl from PositionId.KWAI_UNION_SPLASH_POS_ID with adStyle
 * 4, and sends a UnionRequest with a new SplashRequestListener that copies the start time at
 * construction. UnionRequest builds an AdRequest for that scene and parses the response against
 * the same scene. The listener checks the template list on the callback thread and posts
 * notifications to the UI thread. An empty list or a missing first template becomes an onError
 * with code 102.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.AdNetworking;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class KwaiUnionSplashLoadUtil {

    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Shared by every request; each request listener copies it when created, so a newer request
     * leaves the duration of one still in flight intact.
     */
    private static long sRequestStartTime = System.currentTimeMillis();

    @JvmStatic
    public static final void requestSplashAd(boolean isColdLaunch, @NotNull SplashAdListener splashAdListener) {
        // When the proxy handles the call the body is skipped; otherwise the companion does the
        // work.
        if (PatchProxy.applyVoidBooleanObject(KwaiUnionSplashLoadUtil.class, "1", null, isColdLaunch, splashAdListener)) {
            return;
        }
        Companion.requestSplashAd(isColdLaunch, splashAdListener);
    }

    public static final class Companion {

        public static final class UnionRequest extends AdNetworking {
            /**
             * The scene is kept so that createRequest and parseData use the same scene that was
             * given to the superclass constructor.
             */
            public final SceneImpl $scene;

            public UnionRequest(SceneImpl sceneImpl) {
                super(sceneImpl);
                this.$scene = sceneImpl;
            }

            @Override
            @NotNull
            public AdRequest createRequest() {
                Object apply = PatchProxy.apply(this, UnionRequest.class, "1");
                return apply != PatchProxyResult.class ? (AdRequest) apply : new AdRequest(this.$scene);
            }

            @Override
            @NotNull
            public AdResultData parseData(@NotNull String str) throws JSONException {
                Object applyOneRefs = PatchProxy.applyOneRefs(str, this, UnionRequest.class, "2");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (AdResultData) applyOneRefs;
                }
                // Parsing is tied to the request's scene, so the result belongs to the same scene
                // as the request.
                AdResultData createFromResponseJson = AdResultData.createFromResponseJson(str, this.$scene);
                return createFromResponseJson;
            }
        }

        // Forwards the request result to the splash listener on the UI thread
        public static final class SplashRequestListener extends RequestListenerAdapter<AdRequest, AdResultData> {
            public final SplashAdListener $splashAdListener;
            public final boolean $isColdLaunch;
            /**
             * Copied during construction, so a later request that resets the shared time leaves
             * this value unchanged.
             */
            public final long $requestStartTime = KwaiUnionSplashLoadUtil.Companion.getSRequestStartTime();

            public SplashRequestListener(SplashAdListener splashAdListener, boolean isColdLaunch) {
                this.$splashAdListener = splashAdListener;
                this.$isColdLaunch = isColdLaunch;
            }

            @Override
            public void onError(@NotNull AdRequest adRequest, final int errorCode, @NotNull final String str) {
                if (PatchProxy.applyVoidObjectIntObject(SplashRequestListener.class, "2", this, adRequest, errorCode, str)) {
                    return;
                }
                super.onError(adRequest, errorCode, str);
                final boolean isColdLaunch = this.$isColdLaunch;
                final SplashAdListener splashAdListener = this.$splashAdListener;
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // The listener is told before the monitor, and the failure is reported
                        // with 0L as the duration.
                        splashAdListener.onADError(1, errorCode, str);
                        UnionSplashMonitor.reportSplashRequestFailed(1, errorCode, str, 0L, isColdLaunch);
                    }
                });
            }

            @Override
            public void onSuccess(@NotNull final AdRequest adRequest, @NotNull final AdResultData adResultData) {
                if (PatchProxy.applyVoidTwoRefs(adRequest, adResultData, this, SplashRequestListener.class, "1")) {
                    return;
                }
                super.onSuccess(adRequest, adResultData);
                final SplashRequestListener requestListener = this;
                try {
                    // This check runs on the callback thread before anything is posted. An empty
                    // list is turned into an error, and the return keeps the success task from
                    // being posted as well.
                    if (ObjectUtil.isEmpty(adResultData.getAdTemplateList())) {
                        requestListener.onError(adRequest, 102, "Acme联盟开屏广告adList is empty");
                        return;
                    }
                    final boolean isColdLaunch = this.$isColdLaunch;
                    final SplashAdListener splashAdListener = this.$splashAdListener;
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            // The first template is read again inside the task; if it is null the
                            // failure goes through onError, which posts one more UI task.
                            AdTemplate firstAdTemplate = adResultData.getFirstAdTemplate();
                            if (firstAdTemplate != null) {
                                // The eCPM comes from the first template's ad info, and the same
                                // value goes to both the listener and the monitor.
                                long eCPM = AdInfoHelper.getECPM(AdTemplateHelper.getAdInfo(firstAdTemplate));
                                splashAdListener.onADLoaded(1, eCPM, adResultData);
                                // The duration is now minus the captured start, for example 800 ms
                                // for a request started at 5,000 and finished at 5,800. The video
                                // URL is taken from the first template again.
                                UnionSplashMonitor.reportSplashRequestSuccess(1, System.currentTimeMillis() - requestListener.$requestStartTime, eCPM, isColdLaunch, AdInfoHelper.getVideoUrl(AdTemplateHelper.getAdInfo(adResultData.getFirstAdTemplate())), RenderType.SELF_RENDER.getValue());
                            } else {
                                requestListener.onError(adRequest, 102, "Acme联盟开屏广告firstAdTemplate is null");
                            }
                        }
                    });
                } catch (Throwable e) {
                    // This catch covers only the empty-list check and the posting. Code inside the
                    // posted task runs later, outside this try.
                    Logger.printStackTrace(e);
                }
            }
        }

        private Companion() {
        }

        public final long getSRequestStartTime() {
            Object apply = PatchProxy.apply(this, Companion.class, "1");
            return apply != PatchProxyResult.class ? ((Number) apply).longValue() : KwaiUnionSplashLoadUtil.sRequestStartTime;
        }

        @JvmStatic
        public final void requestSplashAd(boolean isColdLaunch, @NotNull SplashAdListener splashAdListener) {
            if (PatchProxy.applyVoidBooleanObject(Companion.class, "3", this, isColdLaunch, splashAdListener)) {
                return;
            }
            // Must precede the listener's construction below, since the listener copies the shared
            // time when it is created.
            setSRequestStartTime(System.currentTimeMillis());
            Number number = PositionId.KWAI_UNION_SPLASH_POS_ID;
            // A new scene is built for each request, so setting adStyle here does not touch the
            // scene of an earlier request.
            SceneImpl sceneImpl = new SceneImpl(number.longValue());
            sceneImpl.adStyle = 4;
            new UnionRequest(sceneImpl).request(new SplashRequestListener(splashAdListener, isColdLaunch));
        }

        public final void setSRequestStartTime(long time) {
            if (PatchProxy.applyVoidLong(Companion.class, "2", this, time)) {
                return;
            }
            // Only listeners built after this call see the new value.
            KwaiUnionSplashLoadUtil.sRequestStartTime = time;
        }
    }
}
