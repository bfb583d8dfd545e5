/*
 * Hides runLottie when an animation ends or is cancelled, and then always clears the pendant's
 * mWhenFullCircle flag. Unlike the listener that checks which coin view it holds, this one resets
 * the flag unconditionally.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.kwai.robust.PatchProxy

class WelfareTaskPendantViewShowBigCoinLottieClosure1x1(
    val runLottie: LottieAnimationView,
    val pendantView: WelfareTaskPendantView
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A true result from PatchProxy skips the body, so the view stays visible and the flag
        // stays set.
        if (PatchProxy.applyVoidOneRefs(animation, this, WelfareTaskPendantViewShowBigCoinLottieClosure1x1::class.java, "1")) {
            return
        }
        runLottie.visibility = View.GONE
        pendantView.mWhenFullCircle = false
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, WelfareTaskPendantViewShowBigCoinLottieClosure1x1::class.java, "2")) {
            return
        }
        runLottie.visibility = View.GONE
        pendantView.mWhenFullCircle = false
    }
}
