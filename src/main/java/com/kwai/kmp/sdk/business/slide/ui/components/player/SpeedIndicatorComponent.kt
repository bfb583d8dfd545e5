/*
 * Declares a speed indicator composable that takes the slide player view model and a modifier; its
 * body draws nothing.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.Composable
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

@Composable
fun SpeedIndicatorComponent(
    viewModel: SlideVideoPlayerViewModel,
    modifier: Modifier = Modifier // Modifier参数未使用
) {
}
