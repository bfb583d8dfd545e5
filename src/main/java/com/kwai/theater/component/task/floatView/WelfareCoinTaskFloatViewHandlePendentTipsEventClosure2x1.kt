/*
 * Animator listener for a WelfareCoinTaskFloatView's pendent tips. Cancel only clears
 * mIsShowPendentTips, while end also restores the view's position and the tips background.
 */
package com.kwai.theater.component.task.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.kwai.theater.utility.ViewUtils

class WelfareCoinTaskFloatViewHandlePendentTipsEventClosure2x1(
    private val floatView: WelfareCoinTaskFloatView,
    private val atLeft: Boolean,
    private val originalX: Float
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator?) {
        super.onAnimationCancel(animation)
        floatView.mIsShowPendentTips = false
    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        floatView.mIsShowPendentTips = false
        // When the view was not at the left, the root's left margin is reset and the view is moved
        // back to originalX, as captured when the listener was created. Both views are then laid
        // out again.
        if (!atLeft) {
            val floatRootLp =
                (floatView.mFloatRoot?.layoutParams as FrameLayout.LayoutParams)
            floatRootLp.leftMargin = 0
            floatView.x = originalX
            floatView.mFloatRoot?.requestLayout()
            floatView.requestLayout()
        }
        floatView.mRewardInfoTipsBg?.visibility = View.INVISIBLE
        floatView.mRewardInfoTipsBg?.layoutParams?.width =
            ViewUtils.dip2px(floatView.context, 60f)
        floatView.mRewardInfoTipsBg?.requestLayout()
        // Dragging is turned back on only here; a cancel leaves mIsDraggable unchanged.
        floatView.mIsDraggable = true
    }
}
