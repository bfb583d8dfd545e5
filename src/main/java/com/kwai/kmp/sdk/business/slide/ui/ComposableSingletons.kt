/*
 * Holds composable lambdas as shared singletons: a full-size translucent black overlay drawn
 * inside an animated-visibility scope, and an empty content block.
 */
package com.kwai.kmp.sdk.business.slide.ui

import androidx.compose.runtime.Composable

import com.kwai.kcmp.compose.animation.AnimatedVisibilityScope
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.Color

object ComposableSingletons {
    /**
     * Both lambdas are internal vars, so code in this module can read or reassign them.
     */
    object SlideVideoPlayerViewKt {
        // Translucent black layer covering the whole animated area
        internal var lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
            Box(Modifier.background(Color.Black.copy(alpha = 0.3f)).fillMaxSize())
        }

        // Empty content
        internal var lambda_2: @Composable () -> Unit = {}
    }
}
