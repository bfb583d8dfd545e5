/*
 * Pauses the held player if present, marks the caller context as not playing and clears the play
 * timer.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.logger.Logger

internal fun pauseVideo(
    tag: String,
    viewModel: SlideVideoPlayerViewModel,
    playerRef: MutableState<KCMPlayer?>,
) {
    Logger.d(tag, "page:${viewModel.callerContext.pageId} call pause")
    // A null player skips only the pause call; the playing flag and timer are still reset.
    playerRef.value?.pause()
    (viewModel.callerContext as SlideVideoPlayerCallerContext).internalIsPlaying.value = false
    viewModel.playTimer.clear()
}
