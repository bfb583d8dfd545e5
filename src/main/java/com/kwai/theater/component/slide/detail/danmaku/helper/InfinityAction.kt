/*
 * Runs an action only while an animation fraction lies within a window. The action receives the
 * fraction rescaled to zero-to-one inside that window.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.view.View

internal class InfinityAction(
    private val startFraction: Float,
    private val duration: Float,
    private val action: (View, Float, ActionContext) -> Unit
) {

    fun runWithContext(view: View, fraction: Float, context: ActionContext) {
        if (fraction <= startFraction + duration && fraction >= startFraction) {
            // For example, with start 0.2, duration 0.5 and fraction 0.45, the action gets 0.5.
            action.invoke(view, (fraction - startFraction) / duration, context)
        }
    }
}
