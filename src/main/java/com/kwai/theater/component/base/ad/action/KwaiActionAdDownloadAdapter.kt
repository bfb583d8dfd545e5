/*
 * Forwards each AdDownloadListener event one-to-one to a FeedAdDownloadListener, so host code
 * hears the internal download helper's state without depending on it.
 */
package com.kwai.theater.component.base.ad.action

import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.component.base.ad.convert.download.AdDownloadListener

class KwaiActionAdDownloadAdapter(
    private val downloadListener: FeedAdDownloadListener,
) : AdDownloadListener {
    override fun onDownloadFailed() {
        downloadListener.onDownloadFailed()
    }

    override fun onDownloadFinished() {
        downloadListener.onDownloadFinished()
    }

    /**
     * The progress value passes through as is, with no scaling or range check.
     */
    override fun onDownloadPaused(progress: Int) {
        downloadListener.onDownloadPaused(progress)
    }

    override fun onDownloadProgress(progress: Int) {
        downloadListener.onDownloadProgress(progress)
    }

    override fun onDownloadStarted() {
        downloadListener.onDownloadStarted()
    }

    override fun onIdle() {
        downloadListener.onIdle()
    }

    override fun onInstalled() {
        downloadListener.onInstalled()
    }
}
