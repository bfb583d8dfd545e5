/*
 * Starts playback when play isn't intercepted and the page is active, marking the context playing
 * and counting on the play timer.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

internal fun playVideo(
    viewModel: SlideVideoPlayerViewModel,
    isActive: MutableState<Boolean>,
    playerRef: MutableState<KCMPlayer?>,
) {
    if (!viewModel.shouldInterceptPlay() && isActive.value) {
        // With no player set, the flag and timer still change.
        playerRef.value?.play()
        (viewModel.callerContext as SlideVideoPlayerCallerContext).internalIsPlaying.value = true
        viewModel.playTimer.count()
    }
}
