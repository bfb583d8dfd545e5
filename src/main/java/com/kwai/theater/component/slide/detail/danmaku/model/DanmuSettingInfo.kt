/*
 * Converts danmaku opacity between a float alpha, a 0..80 seek bar progress and a percent label,
 * clamping out-of-range input, and reads the normal speed label from resources.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.framework.core.service.ServiceProvider

const val SEEK_BAR_MIN_VALUE = 0
const val SEEK_BAR_MAX_VALUE = 80
const val SEEK_BAR_OFFSET = 20
const val SCALE_FACTOR = 100
const val DEFAULT_ALPHA_VALUE = 0.9f
const val ALPHA_MIN_VALUE = 0.2f
const val ALPHA_MAX_VALUE = 1.0f

/**
 * Alpha 0.5 gives 50 - 20 = progress 30; alpha 0.1 clamps to 0.2, giving 0.
 */
fun alphaToProgress(alpha: Float): Int {
    val correctAlpha = correctAlphaIfNeeded(alpha)
    return (correctAlpha * SCALE_FACTOR).toInt() - SEEK_BAR_OFFSET
}

fun alphaToAlphaText(alpha: Float): String {
    val correctAlpha = correctAlphaIfNeeded(alpha)
    return "${(correctAlpha * SCALE_FACTOR).toInt()}%"
}

/**
 * Reverses alphaToProgress: progress 30 gives (30 + 20) / 100 = 0.5; clamping to 0..80 keeps the
 * result within 0.2..1.0.
 */
fun progressToAlpha(progress: Int): Float {
    var correctProgress = progress
    if (progress < SEEK_BAR_MIN_VALUE) {
        correctProgress = SEEK_BAR_MIN_VALUE
    } else if (progress > SEEK_BAR_MAX_VALUE) {
        correctProgress = SEEK_BAR_MAX_VALUE
    }
    return (correctProgress + SEEK_BAR_OFFSET).toFloat() / SCALE_FACTOR
}

private fun correctAlphaIfNeeded(alpha: Float): Float {
    return when {
        alpha < ALPHA_MIN_VALUE -> ALPHA_MIN_VALUE
        alpha > ALPHA_MAX_VALUE -> ALPHA_MAX_VALUE
        else -> alpha
    }
}

internal fun getNormalSpeedText(): String {
    return ServiceProvider.getContext().getString(R.string.danmu_speed_normal)
}
