/*
 * Carries a player state to be run as a Runnable; when run, it gets the PlayListener dispatcher
 * from the module's kit context and hands it an action that reports this state.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.robust.PatchProxy
import com.kwai.video.wayne.player.main.PlayerState

class PlayModuleOnStateChangedRunnable internal constructor(
    private val module: PlayModule?,
    val state: PlayerState?
) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, PlayModuleOnStateChangedRunnable::class.java, "1")) {
            return
        }
        // The module must be non-null here, since the !! throws if it was built with null; a null
        // kitContext or dispatcher just skips the dispatch.
        val dispatcher = module!!.kitContext?.getDispatcher(PlayListener::class.java)
        dispatcher?.invoke(PlayModuleOnStateChangedAction(this))
    }
}
