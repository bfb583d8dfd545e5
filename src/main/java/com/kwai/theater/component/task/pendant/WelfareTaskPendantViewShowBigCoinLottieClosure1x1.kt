/*
 * When the animation ends or is cancelled, hides the Lottie view and clears the pendant's
 * mWhenFullCircle flag unconditionally, so either outcome leaves the same state.
 */
package com.kwai.theater.component.task.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.airbnb.lottie.LottieAnimationView

class WelfareTaskPendantViewShowBigCoinLottieClosure1x1(
  val lottie: LottieAnimationView,
  val pendant: WelfareTaskPendantView,
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animator: Animator?, isReverse: Boolean) {
    lottie.visibility = View.GONE
    pendant.mWhenFullCircle = false
  }

  override fun onAnimationCancel(animation: Animator?) {
    lottie.visibility = View.GONE
    pendant.mWhenFullCircle = false
  }

}
