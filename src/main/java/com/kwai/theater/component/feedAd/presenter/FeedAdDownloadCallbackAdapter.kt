/*
 * Forwards each download and install state callback from the SDK-side FeedAdDownloadCallback to an
 * optional host FeedAdDownloadListener, passing progress values through unchanged; when the
 * listener is null, every callback is dropped without effect.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.kmp.sdk.business.ad.feed.FeedAdDownloadCallback
import com.kwai.theater.api.host.ad.FeedAdDownloadListener

class FeedAdDownloadCallbackAdapter(
    private val listener: FeedAdDownloadListener?
) : FeedAdDownloadCallback {
    override fun onIdle() {
        listener?.onIdle()
    }

    override fun onDownloadProgress(progress: Int) {
        listener?.onDownloadProgress(progress)
    }

    override fun onDownloadStarted() {
        listener?.onDownloadStarted()
    }

    override fun onDownloadFinished() {
        listener?.onDownloadFinished()
    }

    override fun onInstalled() {
        listener?.onInstalled()
    }

    override fun onDownloadFailed() {
        listener?.onDownloadFailed()
    }

    /**
     * lastProgress is passed on as given, so the host sees the progress at which the download
     * paused.
     */
    override fun onDownloadPaused(lastProgress: Int) {
        listener?.onDownloadPaused(lastProgress)
    }
}
