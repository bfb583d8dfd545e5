/*
 * When the animation ends, hides mBoostHint if present, lets the pendant be dragged again and
 * clears mBoostHintShowing.
 */
package com.kwai.theater.component.task.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class WelfareTaskPendantViewShowBoostHintWidthAnimationClosure2x1x2(
  val pendant: WelfareTaskPendantView
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator?) {
    pendant.mBoostHint?.visibility = View.GONE
    pendant.mDraggable = true
    pendant.mBoostHintShowing = false
  }
}
