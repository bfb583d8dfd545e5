/*
 * Hides mPlayImage and shows mRewardPacketOpenLottieView when a CoinTaskFloatView animation
 * starts. When that animation ends or is cancelled, it hands the stored response to
 * handleTaskInfo. The isEnable flag makes sure the response is handled once per run, even though
 * Android calls onAnimationEnd right after onAnimationCancel.
 */
package com.kwai.theater.component.welfare.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData

class CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2(
    private val coinTaskFloatView: CoinTaskFloatView,
    private val response: ReportTaskFinishedResultData
) : AnimatorListenerAdapter() {
    // Set once the task result has been handled, so end and cancel do not both handle it
    var isEnable = false

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2::class.java, "1")) {
            return
        }
        super.onAnimationStart(animation)
        coinTaskFloatView.mPlayImage?.visibility = View.INVISIBLE
        coinTaskFloatView.mRewardPacketOpenLottieView?.visibility = View.VISIBLE
        // Reset on every start so that a restarted animation handles the response again.
        isEnable = false
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2::class.java, "2")) {
            return
        }
        super.onAnimationEnd(animation)
        if (isEnable) {
            return
        }
        // Set before handleTaskInfo so that a second end or cancel callback in the same run
        // returns at the check above.
        isEnable = true
        coinTaskFloatView.handleTaskInfo(response)
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2::class.java, "3")) {
            return
        }
        super.onAnimationCancel(animation)
        if (isEnable) {
            return
        }
        // Same guard as in onAnimationEnd: whichever of cancel and end comes first handles the
        // response.
        isEnable = true
        coinTaskFloatView.handleTaskInfo(response)
    }
}
