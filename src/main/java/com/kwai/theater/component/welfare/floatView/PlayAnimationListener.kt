/*
 * Calls the pendant view's onReportSuccess once for each run of an animation, whether it ends or
 * is cancelled, and at start swaps the play image for the Lottie view.
 */
package com.kwai.theater.component.welfare.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData

class PlayAnimationListener constructor(private val pendantView: CoinTaskPendantView, private val resultData: ReportTaskFinishedResultData) : AnimatorListenerAdapter() {
    private var isHandled = false

    override fun onAnimationCancel(animation: Animator?) {
        super.onAnimationCancel(animation)
        // On Android a cancelled animator also calls onAnimationEnd, so this flag keeps
        // onReportSuccess from running twice.
        if (isHandled) {
            return
        }

        isHandled = true
        pendantView.onReportSuccess(resultData)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (isHandled) {
            return
        }

        isHandled = true
        pendantView.onReportSuccess(resultData)
    }

    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
        pendantView.mPlayImage?.visibility = View.INVISIBLE
        pendantView.lottieView?.visibility = View.VISIBLE
        // Clearing the flag lets a restarted animation report again.
        isHandled = false
    }
}
