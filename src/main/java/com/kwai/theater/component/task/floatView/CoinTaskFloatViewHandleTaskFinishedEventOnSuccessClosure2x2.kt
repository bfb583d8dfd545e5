/*
 * Animator listener that swaps the play image for the open-packet Lottie view when the animation
 * starts, then calls handleTaskInfo with the finish response. The isEnable flag makes it run that
 * call once per run, whether the animation ends or is cancelled.
 */
package com.kwai.theater.component.task.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.theater.component.task.scheme.ReportTaskFinishedResultData

class CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2(
    private val view: CoinTaskFloatView,
    private val response: ReportTaskFinishedResultData
) : AnimatorListenerAdapter() {
    var isEnable = false

    override fun onAnimationStart(animator: Animator?) {
        super.onAnimationStart(animator)
        view.mPlayImage?.visibility = View.INVISIBLE
        view.mRewardPacketOpenLottieView?.visibility = View.VISIBLE
        isEnable = false
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // A cancelled Animator reports onAnimationCancel and then onAnimationEnd, so without this
        // flag handleTaskInfo would run twice.
        if (isEnable) return
        isEnable = true
        view.handleTaskInfo(response)
    }

    override fun onAnimationCancel(animator: Animator?) {
        super.onAnimationCancel(animator)
        if (isEnable) return
        isEnable = true
        view.handleTaskInfo(response)
    }
}
