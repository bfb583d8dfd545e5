/*
 * Adapts the KMP native ad download listener to the host's FeedAdDownloadListener by forwarding
 * each of the seven download-state callbacks with identical arguments. Each callback first lets
 * PatchProxy claim the call and return early. Only after that does it forward, and only when a
 * listener was supplied, so a null listener makes the adapter a silent no-op instead of throwing.
 */
package com.kwai.theater.component.feedAd.presenter;

import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;

public final class TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2 implements INativeAdDownloadListener {
    /**
     * May be null; every callback checks it before forwarding, so state changes are simply dropped
     * when it is absent.
     */
    public final FeedAdDownloadListener downloadListener;

    public TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2(FeedAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onIdle() {
        if (PatchProxy.applyVoid(this, TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "1")) {
            return;
        }
        if (this.downloadListener != null) {
            this.downloadListener.onIdle();
        }
    }

    @Override
    public void onDownloadStarted() {
        if (PatchProxy.applyVoid(this, TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "2")) {
            return;
        }
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadStarted();
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress is passed through unchanged, with no range check or scaling, so the host sees
        // exactly the range the KMP side reports.
        if (PatchProxy.applyVoidInt(TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "3", this, progress)) {
            return;
        }
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadProgress(progress);
        }
    }

    @Override
    public void onDownloadPaused(int progress) {
        // The progress reached at the moment of pausing is forwarded as is.
        if (PatchProxy.applyVoidInt(TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "4", this, progress)) {
            return;
        }
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadPaused(progress);
        }
    }

    @Override
    public void onDownloadFinished() {
        if (PatchProxy.applyVoid(this, TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "5")) {
            return;
        }
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onDownloadFailed() {
        if (PatchProxy.applyVoid(this, TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "6")) {
            return;
        }
        if (this.downloadListener != null) {
            // Failure carries no reason here, so the host listener only learns that the download
            // failed.
            this.downloadListener.onDownloadFailed();
        }
    }

    @Override
    public void onInstalled() {
        if (PatchProxy.applyVoid(this, TkFeedThirdAdPresenterRegisterKMPViewForInteractionClosure2.class, "7")) {
            return;
        }
        if (this.downloadListener != null) {
            this.downloadListener.onInstalled();
        }
    }
}
