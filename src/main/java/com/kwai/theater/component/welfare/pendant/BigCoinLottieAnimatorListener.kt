/*
 * Hides a big-coin Lottie view and clears the pendant's full-circle flag when that view's
 * animation stops, whether it ends or is cancelled.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class BigCoinLottieAnimatorListener constructor(
    private val target: LottieAnimationView,
    private val pendant: WelfareTaskPendantView
): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        target.visibility = View.GONE
        pendant.mWhenFullCircle = false
    }
    /**
     * A cancelled animator also reports its end, so this cleanup may run twice; repeating both
     * steps changes nothing.
     */
    override fun onAnimationCancel(animator: Animator) {
        target.visibility = View.GONE
        pendant.mWhenFullCircle = false
    }
}
