/*
 * Runs only when the boost hint width animation ends. It swaps the hint for the scroll number,
 * makes the pendant draggable again and marks the hint as no longer showing.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.kwai.robust.PatchProxy

class WelfareTaskPendantViewShowBoostHintWidthAnimationClosure2x1x2(val pendantView: WelfareTaskPendantView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(
                animation,
                this,
                WelfareTaskPendantViewShowBoostHintWidthAnimationClosure2x1x2::class.java,
                "1"
            )
        ) {
            return
        }
        // The `?.` calls skip a null hint or number view, and the two flag updates below still
        // run.
        pendantView.mBoostHint?.visibility = View.GONE
        pendantView.mScrollNumber?.visibility = View.VISIBLE
        pendantView.mDraggable = true
        pendantView.mBoostHintShowing = false
    }
}
