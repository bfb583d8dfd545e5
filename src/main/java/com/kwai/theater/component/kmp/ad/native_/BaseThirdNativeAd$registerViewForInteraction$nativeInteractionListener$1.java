/*
 * Wraps the SDK's INativeAdInteractionListener in the host FeedAdInteractionListener type,
 * forwarding clicks, shows and errors to the listener captured at construction. Each callback
 * first offers the call to PatchProxy and returns if it is handled. A click also calls
 * AppFlavor.disableBackgroundAuto(true) before forwarding, so the flag is set before the SDK
 * listener runs.
 */
package com.kwai.theater.component.kmp.ad.native_;

import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.framework.core.AppFlavor;

import org.jetbrains.annotations.Nullable;

public final class BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1 implements FeedAdInteractionListener {
    public final /* synthetic */ INativeAdInteractionListener $interactionListener;

    public BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1(INativeAdInteractionListener iNativeAdInteractionListener) {
        this.$interactionListener = iNativeAdInteractionListener;
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdInteractionListener
    public void onAdClicked() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1.class, "1")) {
            return;
        }
        AppFlavor.disableBackgroundAuto(true);
        this.$interactionListener.onAdClicked();
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdInteractionListener
    public void onAdError(int code, @Nullable String msg) {
        // The error code and message pass through untouched; a null msg is forwarded as null.
        if (PatchProxy.applyVoidIntObject(BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1.class, "3", this, code, msg)) {
            return;
        }
        this.$interactionListener.onAdError(code, msg);
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdInteractionListener
    public void onAdShow() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1.class, "2")) {
            return;
        }
        this.$interactionListener.onAdShow();
    }
}
