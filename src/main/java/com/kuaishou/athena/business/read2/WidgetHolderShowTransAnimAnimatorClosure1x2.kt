/*
 * Animator listener that, when an animation ends, first notifies the optional callback and then
 * reschedules the holder's shrink runnable on the UI thread.
 */
package com.kuaishou.athena.business.read2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.kuaishou.athena.business.read2.util.AnimationEndCallback
import com.kwai.theater.utility.Utils

class WidgetHolderShowTransAnimAnimatorClosure1x2(
    private val callback: AnimationEndCallback?,
    private val holder: WidgetHolder
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        callback?.onAnimationEnd()
        // Restart the delayed collapse of the coin layout
        Utils.removeUiThreadCallbacks(holder.translateSmallRunnable)
        Utils.runOnUiThreadDelay(holder.translateSmallRunnable, 8000)
    }
}
