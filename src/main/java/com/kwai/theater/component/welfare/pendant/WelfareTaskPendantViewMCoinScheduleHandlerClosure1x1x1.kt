/*
 * Hides the run Lottie view when an animation ends or is cancelled, since both callbacks run the
 * same body. It also clears the pendant's mWhenFullCircle flag, but only when the coin Lottie it
 * was built with is the pendant's mBigCoinLottie.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.kwai.robust.PatchProxy

class WelfareTaskPendantViewMCoinScheduleHandlerClosure1x1x1(
    val runLottie: LottieAnimationView,
    val coinLottie: LottieAnimationView,
    val pendantView: WelfareTaskPendantView
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // If PatchProxy returns true, the body is skipped and nothing is hidden or reset.
        if (PatchProxy.applyVoidOneRefs(
                animation,
                this,
                WelfareTaskPendantViewMCoinScheduleHandlerClosure1x1x1::class.java,
                "1"
            )
        ) {
            return
        }
        runLottie.visibility = View.GONE
        // This is an identity check (===). A listener built for any other coin view leaves
        // mWhenFullCircle unchanged.
        if (coinLottie === pendantView.mBigCoinLottie) {
            pendantView.mWhenFullCircle = false
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(
                animation,
                this,
                WelfareTaskPendantViewMCoinScheduleHandlerClosure1x1x1::class.java,
                "2"
            )
        ) {
            return
        }
        runLottie.visibility = View.GONE
        if (coinLottie === pendantView.mBigCoinLottie) {
            pendantView.mWhenFullCircle = false
        }
    }
}
