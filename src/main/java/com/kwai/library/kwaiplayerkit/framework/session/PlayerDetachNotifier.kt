/*
 * Function object that hands the stored player to onPlayerDetach of whichever SessionListener it
 * is invoked with.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.video.wayne.player.main.IWaynePlayer

internal class PlayerDetachNotifier constructor(private val player: IWaynePlayer) : (SessionListener) -> Unit {
    override fun invoke(sessionListener: SessionListener) {
        sessionListener.onPlayerDetach(player)
    }
}
