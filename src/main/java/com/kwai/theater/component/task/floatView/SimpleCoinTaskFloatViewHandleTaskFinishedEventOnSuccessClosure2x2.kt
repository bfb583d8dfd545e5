/*
 * Animation listener for a SimpleCoinTaskFloatView: each repeat rewrites the countdown tip text,
 * and when the animation ends it moves the view to its next stage and clears the tips background's
 * animation.
 */
package com.kwai.theater.component.task.floatView

import android.view.animation.Animation

class SimpleCoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2(private val floatView: SimpleCoinTaskFloatView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        floatView.handleNextStageEvent()
        floatView.mRewardInfoTipsBg?.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        floatView.mRewardCountDownInfoTips?.text = floatView.getSpannableCountDownInfoString()
    }
}
