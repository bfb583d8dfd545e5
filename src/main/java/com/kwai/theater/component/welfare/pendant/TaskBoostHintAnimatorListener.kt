/*
 * When the boost-hint animation ends, hides the hint, shows the scrolling number instead and lets
 * the pendant be dragged again.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class TaskBoostHintAnimatorListener constructor(
    private val pendant: WelfareTaskPendantView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        // Either view may be null; that step is then skipped, but both flags are still reset.
        pendant.mBoostHint?.visibility = View.GONE
        pendant.mScrollNumber?.visibility = View.VISIBLE
        pendant.mDraggable = true
        pendant.mBoostHintShowing = false
    }
}
