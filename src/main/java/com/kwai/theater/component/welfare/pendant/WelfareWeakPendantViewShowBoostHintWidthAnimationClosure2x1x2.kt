/*
 * Runs when the weak pendant's boost hint width animation ends. It hides the hint, makes the
 * pendant draggable again and clears mBoostHintShowing.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.kwai.robust.PatchProxy

class WelfareWeakPendantViewShowBoostHintWidthAnimationClosure2x1x2(private val pendantView: WelfareWeakPendantView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(
                animation,
                this,
                WelfareWeakPendantViewShowBoostHintWidthAnimationClosure2x1x2::class.java,
                "1"
            )
        ) {
            return
        }
        pendantView.mBoostHint?.visibility = View.GONE
        // These flags are reset even when mBoostHint is null.
        pendantView.mDraggable = true
        pendantView.mBoostHintShowing = false
    }
}
