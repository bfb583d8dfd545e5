/*
 * A SafeRunnable posted to the UI thread after a splash request returns a non-empty template list.
 * It reads the first ad template, passes its ecpm and the full result to the listener, and reports
 * success with the time elapsed since the owning listener's start time. If there is no first
 * template, it calls the owning listener's onError with code 102, which posts a separate error
 * task.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onSuccess$1 extends SafeRunnable {
    public final AdResultData $adResultData;
    public final boolean $isColdLaunch;
    public final KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1 this$0;
    public final AdRequest $request;
    public final SplashAdListener $splashAdListener;

    public KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onSuccess$1(AdResultData adResultData, KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1 requestListener, AdRequest adRequest, SplashAdListener splashAdListener, boolean isColdLaunch) {
        this.$adResultData = adResultData;
        this.this$0 = requestListener;
        this.$request = adRequest;
        this.$splashAdListener = splashAdListener;
        this.$isColdLaunch = isColdLaunch;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onSuccess$1.class, "1")) {
            return;
        }
        // The first template is the only one used for the ecpm and video URL. The whole
        // AdResultData still goes to the listener.
        AdTemplate firstAdTemplate = this.$adResultData.getFirstAdTemplate();
        if (firstAdTemplate != null) {
            SplashAdListener splashAdListener = this.$splashAdListener;
            AdResultData adResultData = this.$adResultData;
            boolean isColdLaunch = this.$isColdLaunch;
            // The ecpm is computed once and used for both the listener callback and the success
            // report, so the two always match.
            long ecpm = AdInfoHelper.getECPM(AdTemplateHelper.getAdInfo(firstAdTemplate));
            splashAdListener.onADLoaded(1, ecpm, adResultData);
            // getFirstAdTemplate is read again here to get the video URL. This report call passes
            // no cache flag, unlike the call in the other splash path.
            UnionSplashMonitor.reportSplashRequestSuccess(1, System.currentTimeMillis() - this.this$0.$requestStartTime, ecpm, isColdLaunch, AdInfoHelper.getVideoUrl(AdTemplateHelper.getAdInfo(adResultData.getFirstAdTemplate())), RenderType.SELF_RENDER.getValue());
        }
        if (firstAdTemplate == null) {
            // This calls the owning listener's onError, which posts a new error runnable. The
            // error therefore reaches the listener on a later UI turn.
            this.this$0.onError(this.$request, 102, "星河联盟开屏广告firstAdTemplate is null");
        }
    }
}
