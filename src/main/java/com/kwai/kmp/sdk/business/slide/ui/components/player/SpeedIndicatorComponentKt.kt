/*
 * Composable that takes the slide player view model and a modifier but adds nothing to the layout.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable

import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

@Composable
public fun SpeedIndicatorComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier,
): Unit {
    // Renders nothing at present.
}
