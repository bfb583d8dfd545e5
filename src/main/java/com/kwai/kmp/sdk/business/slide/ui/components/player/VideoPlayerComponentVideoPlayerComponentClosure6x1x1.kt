/*
 * Suspend action that releases the held player, with no activity check and no change to the
 * playing flag or play timer.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState

import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer

import kotlinx.coroutines.CoroutineScope

/**
 * Releases the player.
 */
class VideoPlayerComponentVideoPlayerComponentClosure6x1x1(
    val playerRef: MutableState<KCMPlayer?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        playerRef.value?.release()
    }
}
