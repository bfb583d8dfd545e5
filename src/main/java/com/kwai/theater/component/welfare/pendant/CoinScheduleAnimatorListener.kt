/*
 * Hides a Lottie view when its animation ends or is cancelled, and clears the pendant's
 * full-circle flag only when the paired coin view is the pendant's big coin.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class CoinScheduleAnimatorListener constructor(
    private val target: LottieAnimationView,
    private val coinLottie: LottieAnimationView,
    private val pendant: WelfareTaskPendantView
): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        target.visibility = View.GONE
        // The pendant's mBigCoinLottie is read when the animation stops, not when the listener is
        // built, so a listener paired with any other view leaves the flag as it is.
        if (coinLottie == pendant.mBigCoinLottie) {
            pendant.mWhenFullCircle = false
        }
    }
    override fun onAnimationCancel(animator: Animator) {
        target.visibility = View.GONE
        if (coinLottie == pendant.mBigCoinLottie) {
            pendant.mWhenFullCircle = false
        }
    }
}
