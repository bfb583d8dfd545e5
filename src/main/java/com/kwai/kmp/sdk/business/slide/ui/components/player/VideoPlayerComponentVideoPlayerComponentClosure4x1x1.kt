/*
 * Suspend action that, only while isActive is true, calls release and then play on the held player
 * and sets the playing flag, without checking interception or counting the play timer.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState

import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Releases and replays the player when the page is active.
 */
class VideoPlayerComponentVideoPlayerComponentClosure4x1x1(
    val viewModel: SlideVideoPlayerViewModel,
    val isActive: MutableState<Boolean>,
    val playerRef: MutableState<KCMPlayer?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isPlayerActive = isActive.value
        if (isPlayerActive) {
            playerRef.value?.release()
            // play goes to the same reference just released, and the flag is set even when
            // playerRef is null.
            playerRef.value?.play()
            viewModel.callerContext.internalIsPlaying.value = true
        }
    }
}
