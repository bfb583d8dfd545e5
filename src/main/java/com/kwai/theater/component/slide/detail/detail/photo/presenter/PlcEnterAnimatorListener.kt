/*
 * Forces the presenter's recommend container into its final enter state, with zero vertical offset
 * and full opacity, once the enter animation finishes.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.kwai.robust.PatchProxy

class PlcEnterAnimatorListener(private val presenter: PhotoTubeRecommendPresenter) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, PlcEnterAnimatorListener::class.java, "1")) {
            return
        }
        presenter.mRecommendPlcContainer.translationY = 0f
        presenter.mRecommendPlcContainer.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, PlcEnterAnimatorListener::class.java, "2")) {
            return
        }
        // Cancelling goes through onAnimationEnd, so an interrupted animation still leaves the
        // container fully shown and in place.
        onAnimationEnd(animation)
    }
}
