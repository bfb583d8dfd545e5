/*
 * Turns the clock time into a danmaku item's progress through its time on screen, maps that
 * progress to a horizontal position by display mode, and tests whether a time falls outside that
 * window.
 */
package com.kwai.library.infinity.ext

import com.kwai.library.infinity.DisplayMode
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.DanmakuContext

internal fun DanmakuItem.calculateProgress(): Float {
    val drawState = drawState
    val timer = drawState.timer
    val currentTimeMillis = timer.currentTimeMillis
    // Progress is elapsed time over duration and is not clamped: timePosition 1000, duration 4000
    // and clock 3000 give 0.5, and earlier clocks give negative values.
    val progress = (currentTimeMillis - timePosition).toFloat() / duration
    val interpolator = drawState.interpolator
    // Without an interpolator the linear progress is returned.
    return interpolator?.getInterpolation(progress) ?: progress
}

internal fun DanmakuItem.updateMovement(context: DanmakuContext, animProgress: Float) {
    val drawState = drawState
    val displayer = context.displayer
    drawState.apply {
        positionX = when (this@updateMovement.data.displayMode) {
            DisplayMode.NORMAL,
            DisplayMode.ROLLING -> {
                // Only the rolling modes mark the item visible here.
                visibility = true
                // At progress 0 the left edge sits on the right border, and at 1 the item lies
                // fully past the left border: displayer width 1000, item width 200 and progress
                // 0.5 give 400.
                displayer.width - animProgress * (displayer.width + width)
            }
            DisplayMode.CENTER_TOP,
            DisplayMode.CENTER_BOTTOM -> {
                (displayer.width - width) * 0.5f
            }
            else -> {
                0f
            }
        }
    }
}

/**
 * Whether [currentTimeMillis] lies outside the item's time on screen.
 */
internal fun DanmakuItem.isOutside(currentTimeMillis: Long): Boolean =
    currentTimeMillis < timePosition || currentTimeMillis >= timePosition + duration
