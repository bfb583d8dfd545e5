package com.kwai.theater.component.slide.detail.danmaku.helper

import android.view.View

class TimedAction(
    val startTime: Float,
    val duration: Float,
    val action: (View, Float, DanmakuSparseCache) -> Unit,
) {
    /**
     * The window is inclusive at both ends, so progress runs 0 to 1; with startTime 2 and duration
     * 4, time 4 passes 0.5. A zero duration divides by zero at the start instant.
     */
    fun perform(view: View, time: Float, context: DanmakuSparseCache) {
        // Runs the action only inside its window, passing the progress within it
        if (time <= startTime + duration && time >= startTime) {
            action.invoke(view, (time - startTime) / duration, context)
        }
    }
}
