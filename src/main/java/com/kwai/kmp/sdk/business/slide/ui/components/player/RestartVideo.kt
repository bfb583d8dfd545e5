/*
 * Restarts the held player only when play isn't intercepted and the page is active, then marks the
 * context playing and counts on the play timer, like play but calling restart.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

internal fun restartVideo(
    viewModel: SlideVideoPlayerViewModel,
    isActive: MutableState<Boolean>,
    playerRef: MutableState<KCMPlayer?>,
) {
    if (!viewModel.shouldInterceptPlay() && isActive.value) {
        playerRef.value?.restart()
        (viewModel.callerContext as SlideVideoPlayerCallerContext).internalIsPlaying.value = true
        viewModel.playTimer.count()
    }
}
