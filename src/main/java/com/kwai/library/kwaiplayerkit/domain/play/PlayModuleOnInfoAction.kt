/*
 * Captures the player and the what/extra pair of one info event, so the same onInfo call can be
 * repeated on each PlayListener this action is applied to.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.robust.PatchProxy
import com.kwai.video.player.IMediaPlayer

internal class PlayModuleOnInfoAction(
    private val mp: IMediaPlayer,
    private val what: Int,
    private val extra: Int
) : (PlayListener) -> Unit {
    override operator fun invoke(listener: PlayListener) {
        // When the PatchProxy check returns true, the body is skipped and this listener gets no
        // onInfo call.
        if (PatchProxy.applyVoidOneRefs(listener, this, PlayModuleOnInfoAction::class.java, "1")) {
            return
        }
        listener.onInfo(mp, what, extra)
    }
}
