/*
 * Handles the result of one splash ad request for source 1 and forwards it to a SplashAdListener.
 * Each path calls the adapter's own handler first, then posts a SafeRunnable to the UI thread: the
 * onSuccess$1 task when the template list is non-empty, and the onError$1 task otherwise. An empty
 * list is turned into an error with code 102.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import org.jetbrains.annotations.NotNull;

public final class KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1 extends RequestListenerAdapter<AdRequest, AdResultData> {
    public final boolean $isColdLaunch;
    public final SplashAdListener $splashAdListener;
    /**
     * Read once, when the listener is built. The success task subtracts this value from the
     * current time, so latency counts from this copy.
     */
    public final long $requestStartTime = KwaiUnionSplashLoadUtil.Companion.getSRequestStartTime();

    public KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1(SplashAdListener splashAdListener, boolean isColdLaunch) {
        this.$splashAdListener = splashAdListener;
        this.$isColdLaunch = isColdLaunch;
    }

    @Override
    public void onError(@NotNull AdRequest request, int errorCode, @NotNull String errorMsg) {
        if (PatchProxy.applyVoidObjectIntObject(KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        super.onError(request, errorCode, errorMsg);
        // The error is posted to the UI thread instead of being delivered inline, so the listener
        // is never called on the network callback's thread.
        Utils.postOnUiThread(new KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onError$1(this.$splashAdListener, errorCode, errorMsg, this.$isColdLaunch));
    }

    @Override
    public void onSuccess(@NotNull AdRequest request, @NotNull AdResultData adResultData) {
        if (PatchProxy.applyVoidTwoRefs(request, adResultData, this, KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1.class, "1")) {
            return;
        }
        super.onSuccess(request, adResultData);
        try {
            // An empty template list never reaches the success task. That task can still find a
            // null first template and fall back to onError itself.
            if (!ObjectUtil.isEmpty(adResultData.getAdTemplateList())) {
                Utils.postOnUiThread(new KwaiUnionSplashLoadUtil$Companion$requestSplashAd$1$onSuccess$1(adResultData, this, request, this.$splashAdListener, this.$isColdLaunch));
            } else {
                // This goes through this class's own onError, so the empty-list case runs the
                // adapter's error handling and then posts the same error task as a network
                // failure.
                onError(request, 102, "星河联盟开屏广告adList is empty");
            }
        } catch (Throwable th2) {
            // Only an exception thrown while checking the list or posting the task is caught here.
            // Exceptions inside the posted task are outside this try.
            Logger.printStackTrace(th2);
        }
    }
}
