/*
 * When the weak pendant's boost-hint animation ends, hides the hint, re-enables dragging and
 * clears the showing flag; unlike the task pendant, no scrolling number is revealed.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class WeakBoostHintAnimatorListener constructor(
    private val pendant: WelfareWeakPendantView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        pendant.mBoostHint?.visibility = View.GONE
        pendant.mDraggable = true
        pendant.mBoostHintShowing = false
    }
}
