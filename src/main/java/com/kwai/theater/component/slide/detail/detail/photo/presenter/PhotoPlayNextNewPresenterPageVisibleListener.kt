/*
 * Ties page visibility to live-ad playback: when the page shows or hides, it logs the current ad
 * title and, only for a live ad template, reports a media play start or pause to the presenter's
 * play-state listener.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.framework.core.visible.PageVisibleListener

class PhotoPlayNextNewPresenterPageVisibleListener(private val presenter: PhotoPlayNextNewPresenter) :
    PageVisibleListener {
    override fun onPageVisible() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextNewPresenterPageVisibleListener::class.java, "1")) {
            return
        }
        Logger.d(
            "PhotoPlayNextNewPresenter",
            "onPageVisible: adTitle=" + DetailInfoHelper.getContextTitle(presenter.mCallerContext.mAdTemplate)
        )
        // Non-live templates are only logged; for a live ad, the page becoming visible is reported
        // as playback starting.
        if (DetailInfoHelper.isLiveAd(presenter.mCallerContext.mAdTemplate)) {
            presenter.mVideoPlayStateListener.onMediaPlayStart()
        }
    }

    override fun onPageInvisible() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextNewPresenterPageVisibleListener::class.java, "2")) {
            return
        }
        Logger.d(
            "PhotoPlayNextNewPresenter",
            "onPageInvisible: adTitle=" + DetailInfoHelper.getContextTitle(presenter.mCallerContext.mAdTemplate)
        )
        // This mirrors onPageVisible: hiding the page reports a pause.
        if (DetailInfoHelper.isLiveAd(presenter.mCallerContext.mAdTemplate)) {
            presenter.mVideoPlayStateListener.onMediaPlayPaused()
        }
    }
}
