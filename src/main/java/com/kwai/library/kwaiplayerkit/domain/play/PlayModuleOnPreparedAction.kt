/*
 * A single stateless object tells each PlayListener it is applied to that preparation finished, so
 * one instance serves every dispatch.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.robust.PatchProxy

internal object PlayModuleOnPreparedAction : (PlayListener) -> Unit {
    override operator fun invoke(listener: PlayListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, PlayModuleOnPreparedAction::class.java, "1")) {
            return
        }
        listener.onPrepared()
    }
}
