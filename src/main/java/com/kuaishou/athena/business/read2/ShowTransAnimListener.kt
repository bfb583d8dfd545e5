/*
 * Animator listener that, when the show animation finishes, runs the optional end callback first
 * and then schedules the holder's translateSmallRunnable.
 */
package com.kuaishou.athena.business.read2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.kuaishou.athena.business.read2.util.AnimationEndCallback
import com.kwai.theater.utility.Utils

class ShowTransAnimListener(
    private val callback: AnimationEndCallback?,
    private val holder: WidgetHolder
) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        callback?.onAnimationEnd()
        // Collapse the coin layout again 8 seconds after the animation ends
        Utils.removeUiThreadCallbacks(holder.translateSmallRunnable)
        // Removing any pending post first keeps one collapse queued, so a repeat animation
        // restarts the 8000 ms countdown.
        Utils.runOnUiThreadDelay(holder.translateSmallRunnable, 8000)
    }
}
