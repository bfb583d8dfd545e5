/*
 * Relays the result of a reward ad load back to a KwaiNativeAd and its caller's listener. On
 * success it stores the AdResultData and the fill time on the ad before calling onAdLoad, so the
 * callback already sees the new ad. On error it passes the code and message through unchanged.
 * Each callback is skipped when PatchProxy reports that it handled the call.
 */
package com.kwai.theater.component.feedAd.loader;

import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.core.response.model.AdResultData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardAdLoadListener implements AdRequestListener<AdResultData> {
    @NotNull
    private final KwaiNativeAd kwaiNativeAd;
    @NotNull
    private final INativeAdLoadListener listener;

    public RewardAdLoadListener(@NotNull INativeAdLoadListener listener, @NotNull KwaiNativeAd kwaiNativeAd) {
        this.listener = listener;
        this.kwaiNativeAd = kwaiNativeAd;
    }

    @Override
    public void onSuccess(@NotNull AdResultData adResultData) {
        if (!PatchProxy.applyVoidOneRefs(adResultData, this, RewardAdLoadListener.class, "2")) {
            this.kwaiNativeAd.setMAdResultData(adResultData);
            this.kwaiNativeAd.setMFillTime(System.currentTimeMillis());
            this.listener.onAdLoad();
        }
    }

    @Override
    public void onError(int errorCode, @Nullable String message) {
        if (!PatchProxy.applyVoidIntObject(RewardAdLoadListener.class, "1", this, errorCode, message)) {
            this.listener.onAdError(errorCode, message);
        }
    }
}
