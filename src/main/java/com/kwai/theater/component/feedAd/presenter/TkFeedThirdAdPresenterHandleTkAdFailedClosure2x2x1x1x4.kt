/*
 * Adapts INativeAdDownloadListener to a FeedAdDownloadListener by forwarding each of the seven
 * callbacks under the same name and passing progress percentages through unchanged. When the
 * wrapped listener is null, every callback does nothing.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdDownloadListener

class TkFeedThirdAdPresenterHandleTkAdFailedClosure2x2x1x1x4(val downloadListener: FeedAdDownloadListener?) :
    INativeAdDownloadListener {

    override fun onDownloadFailed() {
        downloadListener?.onDownloadFailed()
    }

    override fun onDownloadFinished() {
        downloadListener?.onDownloadFinished()
    }

    override fun onDownloadPaused(percent: Int) {
        downloadListener?.onDownloadPaused(percent)
    }

    override fun onDownloadProgress(percent: Int) {
        downloadListener?.onDownloadProgress(percent)
    }

    override fun onDownloadStarted() {
        downloadListener?.onDownloadStarted()
    }

    override fun onIdle() {
        downloadListener?.onIdle()
    }

    override fun onInstalled() {
        downloadListener?.onInstalled()
    }
}
