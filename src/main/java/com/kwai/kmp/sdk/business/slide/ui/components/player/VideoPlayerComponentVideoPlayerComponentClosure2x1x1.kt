/*
 * Suspend action that restarts the player held in playerRef, sets the caller context's playing
 * flag and counts the play timer, but only while isActive is true.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState

import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Restarts playback when the page is active and play is not intercepted.
 */
class VideoPlayerComponentVideoPlayerComponentClosure2x1x1(
    val viewModel: SlideVideoPlayerViewModel,
    val isActive: MutableState<Boolean>,
    val playerRef: MutableState<KCMPlayer?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Interception is checked before activity, so an intercepted restart changes nothing at
        // all.
        if (viewModel.shouldInterceptPlay()) {
            return
        }
        val isPlayerActive = isActive.value
        if (isPlayerActive) {
            // With a null player the flag is still set and the timer still counts.
            playerRef.value?.restart()
            viewModel.callerContext.internalIsPlaying.value = true
            viewModel.playTimer.count()
        }
    }
}
