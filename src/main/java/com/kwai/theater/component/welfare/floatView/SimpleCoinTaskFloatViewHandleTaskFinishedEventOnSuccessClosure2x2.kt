/*
 * Animation callback for SimpleCoinTaskFloatView. Each animation repeat refreshes the countdown
 * tips text, and the end of the animation moves the view to its next stage.
 */
package com.kwai.theater.component.welfare.floatView

import android.view.animation.Animation

class SimpleCoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2(private val floatView: SimpleCoinTaskFloatView) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The stage is advanced before the tips background stops animating.
        floatView.handleNextStageEvent()
        floatView.mRewardInfoTipsBg?.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // Nothing is done if the countdown tips view is absent.
        val bg = floatView.mRewardCountDownInfoTips ?: return
        bg.text = floatView.getSpannableCountDownInfoString()
    }

}
