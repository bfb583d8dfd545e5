/*
 * Function object that hands the stored player to onPlayerAttach of whichever SessionListener it
 * is invoked with.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.video.wayne.player.main.IWaynePlayer

internal class PlayerAttachNotifier constructor(private val player: IWaynePlayer) : (SessionListener) -> Unit {
    override fun invoke(sessionListener: SessionListener) {
        sessionListener.onPlayerAttach(player)
    }
}
