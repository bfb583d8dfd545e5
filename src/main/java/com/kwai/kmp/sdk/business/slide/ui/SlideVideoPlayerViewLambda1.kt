/*
 * Composable content that covers all available space with a translucent black layer.
 */
package com.kwai.kmp.sdk.business.slide.ui

import androidx.compose.runtime.Composable

import com.kwai.kcmp.compose.animation.AnimatedVisibilityScope
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.Color

class SlideVideoPlayerViewLambda1 {
    @Composable
    fun invoke(AnimatedVisibility: AnimatedVisibilityScope) {
        // copy keeps black's colour channels and only sets alpha to 0.3, so the layer dims what
        // lies beneath instead of hiding it.
        Box(modifier = Modifier.background(color = Color.Black.copy(
            alpha = 0.3f,
        )).fillMaxSize())
    }
}
