/*
 * Adapts download events from the native ad SDK's listener to an optional FeedAdDownloadListener,
 * passing each percent value on unchanged.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdDownloadListener

/**
 * Every override uses a safe call, so with a null listener events are dropped instead of throwing.
 */
class AdActionBarThirdUnionPresenterOnBindClosure1x2(private val downloadListener: FeedAdDownloadListener?) :
    INativeAdDownloadListener {
    override fun onIdle() {
        downloadListener?.onIdle()
    }

    override fun onDownloadStarted() {
        downloadListener?.onIdle()
    }

    override fun onDownloadPaused(percent: Int) {
        downloadListener?.onDownloadPaused(percent)
    }

    override fun onDownloadFinished() {
        downloadListener?.onDownloadFinished()
    }

    override fun onDownloadFailed() {
        downloadListener?.onDownloadFailed()
    }

    /**
     * Progress is forwarded as received, with no clamping or range check.
     */
    override fun onDownloadProgress(percent: Int) {
        downloadListener?.onDownloadProgress(percent)
    }

    override fun onInstalled() {
        downloadListener?.onInstalled()
    }
}
