/*
 * When the continue-watch list's Lottie animation ends, a PatchProxy hook may intercept the call;
 * otherwise the animation is cancelled and its background is hidden.
 */
package com.kwai.theater.component.recslide.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.kwai.robust.PatchProxy

class LottieEndListener(private val presenter: ContinueWatchListPresenter) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, LottieEndListener::class.java, "1")) return
        super.onAnimationEnd(animation)
        // Safe calls skip either step when that field is null.
        presenter.mLottieAnimationView?.cancelAnimation()
        presenter.mLottieBg?.visibility = View.GONE
    }
}
