/*
 * Suspend action that seeks the held player to position while isActive is true.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState

import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer

import kotlinx.coroutines.CoroutineScope

/**
 * Seeks the player to the given position when the page is active.
 */
class VideoPlayerComponentVideoPlayerComponentClosure5x1x1(
    val position: Long,
    val isActive: MutableState<Boolean>,
    val playerRef: MutableState<KCMPlayer?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isPlayerActive = isActive.value
        if (isPlayerActive) {
            // toInt keeps only the low 32 bits of the Long, so 3,000,000,000 becomes
            // -1,294,967,296.
            playerRef.value?.seekTo(position.toInt())
        }
    }
}
