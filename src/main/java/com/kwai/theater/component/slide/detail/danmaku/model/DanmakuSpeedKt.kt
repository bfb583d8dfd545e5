/*
 * Keeps danmaku speed within 0.2 to 1.0 and turns it into display text, with the normal-speed
 * label read from a string resource.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.framework.core.service.ServiceProvider

fun clampSpeed(speed: Float): Float {
    return when {
        speed < 0.2f -> 0.2f
        speed > 1.0f -> 1.0f
        else -> speed
    }
}

fun formatSpeedPercent(speed: Float): String {
    val clampedSpeed = clampSpeed(speed)
    // The fraction is truncated, not rounded, so 0.555 gives 55% and 0.1 is clamped first to give
    // 20%.
    val percentInt = (clampedSpeed * 100).toInt()
    return "${percentInt}%"
}

fun getNormalSpeedText(): String {
    return ServiceProvider.getContext().getString(R.string.danmu_speed_normal)
}

/**
 * 获得默认弹幕速度文字
 */
fun getDefaultSpeedText(): String {
    return getNormalSpeedText()
}
