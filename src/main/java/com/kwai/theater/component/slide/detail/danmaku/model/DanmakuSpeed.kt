package com.kwai.theater.component.slide.detail.danmaku.model

import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.framework.core.service.ServiceProvider

fun getDefaultSpeedText(): String = getNormalSpeedText()

/**
 * The speed is clamped first and toInt truncates, e.g. 0.05 gives "20%" and 0.756 gives "75%".
 */
fun formatSpeedPercent(speed: Float): String = "${(clampSpeed(speed) * 100).toInt()}%"

private fun clampSpeed(speed: Float): Float = when {
    speed < 0.2f -> 0.2f
    speed > 1.0f -> 1.0f
    else -> speed
}

private fun getNormalSpeedText(): String {
    return ServiceProvider.getContext().getString(R.string.danmu_speed_normal)
}
