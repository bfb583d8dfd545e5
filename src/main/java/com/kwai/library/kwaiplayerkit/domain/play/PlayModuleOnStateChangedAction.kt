/*
 * Forwards the state of its owning runnable to a PlayListener's onPlayStateChanged; the state is
 * read from the owner each time a listener is invoked.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.robust.PatchProxy

internal class PlayModuleOnStateChangedAction(
    private val owner: PlayModuleOnStateChangedRunnable
) : (PlayListener) -> Unit {
    override operator fun invoke(listener: PlayListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, PlayModuleOnStateChangedAction::class.java, "1")) {
            return
        }
        listener.onPlayStateChanged(owner.state)
    }
}
