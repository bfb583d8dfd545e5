/*
 * Listens to the pendent-tips animation and clears mIsShowPendentTips whether it ends or is
 * cancelled. Only a normal end restores the position, collapses the tips background and re-enables
 * dragging.
 */
package com.kwai.theater.component.welfare.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.kwai.theater.utility.ViewUtils

class WelfareCoinTaskFloatViewHandlePendentTipsEventClosure2x1(
    private val view: WelfareCoinTaskFloatView,
    private val atLeft: Boolean,
    private val originalX: Float
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator?) {
        super.onAnimationCancel(animation)
        view.mIsShowPendentTips = false
    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        view.mIsShowPendentTips = false
        // When not at the left edge, zeroes the root's left margin and moves the view back to
        // originalX.
        if (!atLeft) {
            val params = view.mFloatRoot?.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = 0
            view.x = originalX
            view.mFloatRoot?.requestLayout()
            view.requestLayout()
        }
        view.mRewardInfoTipsBg?.visibility = View.INVISIBLE
        // Resets the hidden tips background to a 60dp width.
        view.mRewardInfoTipsBg?.layoutParams?.width =
            ViewUtils.dip2px(view.context, 60f)
        view.mRewardInfoTipsBg?.requestLayout()
        view.mIsDraggable = true
    }
}
