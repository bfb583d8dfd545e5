/*
 * Seeks the held player only while the page is active.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer

internal fun seekVideo(
    position: Long,
    isActive: MutableState<Boolean>,
    playerRef: MutableState<KCMPlayer?>,
) {
    if (isActive.value) {
        // Converted with toInt, which keeps only the low 32 bits.
        playerRef.value?.seekTo(position.toInt())
    }
}
