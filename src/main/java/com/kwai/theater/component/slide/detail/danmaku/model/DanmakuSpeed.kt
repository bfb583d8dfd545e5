/*
 * Turns a speed into a whole-number percent label, first clamping it into 0.2 to 1.0.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

fun getDefaultSpeedText(): String = getNormalSpeedText()

/**
 * toInt truncates, so 0.456 becomes "45%" and 3.0 becomes "100%".
 */
fun formatSpeedPercent(speed: Float): String = "${(clampSpeed(speed) * 100).toInt()}%"

private fun clampSpeed(speed: Float): Float = when {
    speed < 0.2f -> 0.2f
    speed > 1.0f -> 1.0f
    else -> speed
}

