/*
 * Holds the RetryInfo of one error so each PlayListener this action is applied to receives it
 * through onWayneError.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.robust.PatchProxy
import com.kwai.video.wayne.player.main.RetryInfo

internal class PlayModuleOnWayneErrorAction(private val extra: RetryInfo) : (PlayListener) -> Unit {
    override operator fun invoke(listener: PlayListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, PlayModuleOnWayneErrorAction::class.java, "1")) {
            return
        }
        listener.onWayneError(extra)
    }
}
