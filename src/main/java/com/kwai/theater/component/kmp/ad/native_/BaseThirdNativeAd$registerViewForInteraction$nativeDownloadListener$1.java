/*
 * Adapts a host-side download listener to the SDK's INativeAdDownloadListener by forwarding each
 * host callback, with the same progress value, to the one listener captured at construction. Every
 * callback first offers the call to PatchProxy and returns at once if PatchProxy reports it
 * handled it. Only the finished event does extra work, calling AppFlavor.disableBackground(true)
 * before the SDK listener is told about completion.
 */
package com.kwai.theater.component.kmp.ad.native_;

import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.framework.core.AppFlavor;

public final class BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1 implements FeedAdDownloadListener {
    /**
     * The SDK listener that every callback forwards to; it is set once in the constructor and
     * never replaced, so a null here would throw on the first event delivered.
     */
    public final /* synthetic */ INativeAdDownloadListener $downloadListener;

    public BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1(INativeAdDownloadListener iNativeAdDownloadListener) {
        this.$downloadListener = iNativeAdDownloadListener;
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onDownloadFailed() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "6")) {
            return;
        }
        this.$downloadListener.onDownloadFailed();
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onDownloadFinished() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "5")) {
            return;
        }
        // This runs before the delegate is notified, so the background flag is already set by the
        // time the SDK listener reacts to the finished download.
        AppFlavor.disableBackground(true);
        this.$downloadListener.onDownloadFinished();
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onDownloadPaused(int progress) {
        // The progress value is handed on exactly as received; no range check or clamping happens
        // here, so any int the host sends reaches the SDK listener.
        if (PatchProxy.applyVoidInt(BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "4", this, progress)) {
            return;
        }
        this.$downloadListener.onDownloadPaused(progress);
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onDownloadProgress(int progress) {
        if (PatchProxy.applyVoidInt(BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "3", this, progress)) {
            return;
        }
        this.$downloadListener.onDownloadProgress(progress);
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onDownloadStarted() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "2")) {
            return;
        }
        this.$downloadListener.onDownloadStarted();
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onIdle() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "1")) {
            return;
        }
        this.$downloadListener.onIdle();
    }

    @Override // com.kwai.theater.api.host.ad.FeedAdDownloadListener
    public void onInstalled() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1.class, "7")) {
            return;
        }
        this.$downloadListener.onInstalled();
    }
}
