/*
 * Cleans up when an animation ends: stops the presenter's lottie animation and hides its
 * background. Both properties are nullable, so each step is skipped when its view is null. Start
 * and cancel keep the adapter's empty defaults.
 */
package com.kwai.theater.component.recslide.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.robust.PatchProxy

class ContinueWatchListPresenterMDetailVideoListenerAdapterOnVideoPlayStartClosure1x1(
    private val presenter: ContinueWatchListPresenter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, ContinueWatchListPresenterMDetailVideoListenerAdapterOnVideoPlayStartClosure1x1::class.java, "1")) {
            return
        }
        super.onAnimationEnd(animation)
        presenter.mLottieAnimationView?.cancelAnimation()
        presenter.mLottieBg?.visibility = View.GONE
    }
}
