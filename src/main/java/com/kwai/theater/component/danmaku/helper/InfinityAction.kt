/*
 * Runs a view action only while the animation fraction lies inside a window, and rescales the
 * fraction to run from 0 to 1 within that window.
 */
package com.kwai.theater.component.danmaku.helper

import android.view.View

class InfinityAction(
    private val startFraction: Float, private val duration: Float,
    private val action: (View, Float, ActionContext) -> Unit
) {
    fun runWithContext(view: View, fraction: Float, context: ActionContext) {
        if (fraction in startFraction..(startFraction + duration)) {
            // For example, with start 0, duration 0.1 and fraction 0.05, the action receives 0.5.
            action.invoke(view, (fraction - startFraction) / duration, context)
        }
    }
}
