/*
 * Suspend action that logs a pause request with the page id, pauses the held player, clears the
 * playing flag and clears the play timer, with no activity or interception check.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState

import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.logger.Logger

import kotlinx.coroutines.CoroutineScope

/**
 * Pauses the player and clears the play timer.
 */
class VideoPlayerComponentVideoPlayerComponentClosure3x1x1(
    val tag: String,
    val viewModel: SlideVideoPlayerViewModel,
    val playerRef: MutableState<KCMPlayer?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Logger.d(tag, "page:${viewModel.callerContext.pageId} call pause")
        // A null player skips only the pause, and the flag and timer still reset.
        playerRef.value?.pause()
        viewModel.callerContext.internalIsPlaying.value = false
        viewModel.playTimer.clear()
    }
}
