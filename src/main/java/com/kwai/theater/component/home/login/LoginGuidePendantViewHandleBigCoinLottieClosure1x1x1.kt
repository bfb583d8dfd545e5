/*
 * Hides the big-coin Lottie view whenever its animation ends, counts that play on the pendant, and
 * from the fifth play on stops and clears the pendant's schedule handler.
 */
package com.kwai.theater.component.home.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.airbnb.lottie.LottieAnimationView

class LoginGuidePendantViewHandleBigCoinLottieClosure1x1x1(
    private val lottieView: LottieAnimationView,
    private val pendantView: LoginGuidePendantView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        lottieView.visibility = View.GONE
        pendantView.mBigCoinLottieShowTimes++
        if (pendantView.mBigCoinLottieShowTimes < 5) {
            return
        }
        pendantView.mBigCoinScheduleHandler?.stop()
        // Once null, later ends past five find nothing to stop.
        pendantView.mBigCoinScheduleHandler = null
    }

}
