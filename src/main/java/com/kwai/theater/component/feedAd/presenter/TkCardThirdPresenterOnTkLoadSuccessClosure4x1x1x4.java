/*
 * Adapts a FeedAdDownloadListener to INativeAdDownloadListener by forwarding each download-state
 * callback with its argument unchanged. Every method first calls PatchProxy with this class and
 * its own key, and when that call returns true the method returns without forwarding. The wrapped
 * listener may be null, and then every callback does nothing after the PatchProxy check.
 */
package com.kwai.theater.component.feedAd.presenter;

import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;

public final class TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4 implements INativeAdDownloadListener {
    /**
     * Assigned once in the constructor, public and final, and may be null.
     */
    public final FeedAdDownloadListener downloadListener;

    public TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4(final FeedAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onDownloadFailed() {
        if (PatchProxy.applyVoid(this, TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "6")) {
            return;
        }
        // The field is copied into a local, checked, and then called through that local.
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadFinished() {
        if (PatchProxy.applyVoid(this, TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "5")) {
            return;
        }
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onDownloadFinished();
        }
    }

    @Override
    public void onDownloadPaused(int progress) {
        // The int variant takes the class, key, instance and progress value in that order. The
        // same progress value then reaches the wrapped listener.
        if (PatchProxy.applyVoidInt(TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "4", this, progress)) {
            return;
        }
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onDownloadPaused(progress);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress values are forwarded as received, with no range check or scaling.
        if (PatchProxy.applyVoidInt(TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "3", this, progress)) {
            return;
        }
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }

    @Override
    public void onDownloadStarted() {
        if (PatchProxy.applyVoid(this, TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "2")) {
            return;
        }
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onDownloadStarted();
        }
    }

    @Override
    public void onIdle() {
        if (PatchProxy.applyVoid(this, TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "1")) {
            return;
        }
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onIdle();
        }
    }

    @Override
    public void onInstalled() {
        // Installation uses key "7", the same check-then-forward pattern as each other callback.
        if (PatchProxy.applyVoid(this, TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4.class, "7")) {
            return;
        }
        FeedAdDownloadListener listener = this.downloadListener;
        if (listener != null) {
            listener.onInstalled();
        }
    }
}
