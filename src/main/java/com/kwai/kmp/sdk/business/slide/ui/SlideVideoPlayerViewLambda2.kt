package com.kwai.kmp.sdk.business.slide.ui

import androidx.compose.runtime.Composable

class SlideVideoPlayerViewLambda2 {
    // Empty content: renders nothing.
    @Composable
    fun invoke() {
    }
}
