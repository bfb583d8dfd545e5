/*
 * When a Lottie animation ends or is cancelled, this listener hides the given Lottie view and
 * clears the pendant's isLottieSwitch flag.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LottieAnimationEndListener(
    private val nextView: LottieAnimationView,
    private val pendant: WelfareTaskPendantView
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
        nextView.visibility = View.GONE
        pendant.isLottieSwitch = false
    }

    /**
     * Cancel clears the flag too, so an interrupted animation does not leave isLottieSwitch stuck
     * at true.
     */
    override fun onAnimationCancel(animation: Animator?) {
        nextView.visibility = View.GONE
        pendant.isLottieSwitch = false
    }
}
