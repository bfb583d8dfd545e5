/*
 * Adapts the host's FeedAdDownloadListener to INativeAdDownloadListener by forwarding each
 * download callback, with its progress value where there is one, to the wrapped listener. A null
 * downloadListener turns every callback into a no-op, and nothing is stored between calls.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdDownloadListener

class TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4(val downloadListener: FeedAdDownloadListener?) :
    INativeAdDownloadListener {
    override fun onDownloadFailed() {
        downloadListener?.onDownloadFailed()
    }

    override fun onDownloadFinished() {
        downloadListener?.onDownloadFinished()
    }

    override fun onDownloadPaused(progress: Int) {
        downloadListener?.onDownloadPaused(progress)
    }

    override fun onDownloadProgress(progress: Int) {
        downloadListener?.onDownloadProgress(progress)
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
