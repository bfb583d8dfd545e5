/*
 * Slides a view vertically by its own height over 100 ms. bottomInAnim moves it from one height
 * below up to its laid-out position, and bottomOutAnim moves it back down. Each first offers the
 * call to PatchProxy and returns at once if that reports it handled the call.
 */
package com.kuaishou.novel.read.business.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import com.kwai.robust.PatchProxy

object AnimUtils {
    fun bottomInAnim(
        view: View,
        listener: Animator.AnimatorListener? = null
    ) {
        if (PatchProxy.applyVoidTwoRefs(view, listener, this, AnimUtils::class.java, "1")) {
            return
        }
        view.run {
            clearAnimation()
            // Height is read when the call is made, so an unmeasured view of height 0 animates
            // from 0 to 0 and visibly does not move.
            ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f).apply {
                duration = 100
                listener?.let {
                    addListener(it)
                }
            }.start()
        }
    }

    fun bottomOutAnim(
        view: View,
        listener: Animator.AnimatorListener? = null
    ) {
        if (PatchProxy.applyVoidTwoRefs(view, listener, this, AnimUtils::class.java, "3")) {
            return
        }
        view.run {
            clearAnimation()
            ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat()).apply {
                duration = 100
                listener?.let {
                    addListener(it)
                }
            }.start()
        }
    }
}
