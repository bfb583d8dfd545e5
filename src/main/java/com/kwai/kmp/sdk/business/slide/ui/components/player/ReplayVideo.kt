/*
 * Replays only while the page is active: releases then plays the same player and marks the context
 * playing, without the intercept check or play timer used by play and restart.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel

internal fun replayVideo(
    viewModel: SlideVideoPlayerViewModel,
    isActive: MutableState<Boolean>,
    playerRef: MutableState<KCMPlayer?>,
) {
    if (isActive.value) {
        playerRef.value?.release()
        playerRef.value?.play()
        (viewModel.callerContext as SlideVideoPlayerCallerContext).internalIsPlaying.value = true
    }
}
