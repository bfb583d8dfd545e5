/*
 * Finishes the episode guide animation of SlideTubeEnterPresenter. On cancel or end it hides
 * presenter.episodeGuideAnim. On end it also marks the guide as shown and saves
 * DateUtils.getCurrentDate() under "LAST_ANIMATION_DATE_KEY" in the "th_sp_common" store.
 */
package com.kwai.theater.component.recslide.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.theater.framework.core.utils.DeviceUtils
import com.kwai.theater.utility.DateUtils

class SlideTubeEnterPresenterAnimListener(private val presenter: SlideTubeEnterPresenter) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        presenter.episodeGuideAnim.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        presenter.episodeGuideAnim.visibility = View.GONE
        presenter.setGuideShown(true)
        DeviceUtils.putSpValue(
            "th_sp_common",
            "LAST_ANIMATION_DATE_KEY", DateUtils.getCurrentDate()
        )
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
    }
}
