/*
 * Relays KsAppDownloadListener events to a FeedAdDownloadListener so the host hears the APK
 * helper's download state. onPaused and onProgressUpdate map to onDownloadPaused and
 * onDownloadProgress.
 */
package com.kwai.theater.component.base.ad.action

import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.framework.core.api.KsAppDownloadListener

class UnionAdDownloadAdapter(
    private val downloadListener: FeedAdDownloadListener,
) : KsAppDownloadListener {
    override fun onDownloadFailed() {
        downloadListener.onDownloadFailed()
    }

    override fun onDownloadFinished() {
        downloadListener.onDownloadFinished()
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

    /**
     * Progress passes through unchanged, with no scaling or bounds check.
     */
    override fun onPaused(progress: Int) {
        downloadListener.onDownloadPaused(progress)
    }

    override fun onProgressUpdate(progress: Int) {
        downloadListener.onDownloadProgress(progress)
    }
}
