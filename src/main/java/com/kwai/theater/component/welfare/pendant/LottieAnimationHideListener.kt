/*
 * When an animation ends or is cancelled, this listener hides the target Lottie view. It clears
 * the pendant's switch flag only if the other view is already the pendant's active Lottie.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LottieAnimationHideListener(
    private val targetView: LottieAnimationView,
    private val otherView: LottieAnimationView,
    private val pendant: WelfareTaskPendantView
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
        targetView.visibility = View.GONE
        // This is a reference comparison. If activeLottie points elsewhere at this moment,
        // isLottieSwitch stays true.
        if (otherView == pendant.activeLottie) {
            pendant.isLottieSwitch = false
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        targetView.visibility = View.GONE
        if (otherView == pendant.activeLottie) {
            pendant.isLottieSwitch = false
        }
    }
}
