/*
 * Releases the held player if one is set; a null reference does nothing.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer

internal fun releaseVideo(playerRef: MutableState<KCMPlayer?>) {
    playerRef.value?.release()
}
