/*
 * Carries an event type string and an optional progress value that defaults to null.
 */
package com.kwai.kcmp.compose.foundation.kcmp.lottie

data class LottieAnimationEventParams(
    val type: String,
    val progress: Double? = null,
)
