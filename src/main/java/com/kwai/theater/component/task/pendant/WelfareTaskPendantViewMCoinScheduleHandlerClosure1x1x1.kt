/*
 * Hides a Lottie view when its animation ends or is cancelled, and clears the pendant's
 * full-circle flag only if coinLottie is the pendant's mBigCoinLottie.
 */
package com.kwai.theater.component.task.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.airbnb.lottie.LottieAnimationView

class WelfareTaskPendantViewMCoinScheduleHandlerClosure1x1x1(
  val lottie: LottieAnimationView,
  val coinLottie: LottieAnimationView,
  val pendant: WelfareTaskPendantView,
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animator: Animator?, isReverse: Boolean) {
    lottie.visibility = View.GONE
    if (coinLottie == pendant.mBigCoinLottie) {
      pendant.mWhenFullCircle = false
    }
  }

  /**
   * Same steps as end, so an interrupted run leaves the same state.
   */
  override fun onAnimationCancel(animation: Animator?) {
    lottie.visibility = View.GONE
    if (coinLottie == pendant.mBigCoinLottie) {
      pendant.mWhenFullCircle = false
    }
  }

}
