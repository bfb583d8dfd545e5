package com.kwai.library.kwaiplayerkit.framework

import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.main.IWaynePlayer

/**
 * Makes the player of a play session from its build data.
 */
interface MidPlayerFactory {
    fun createMidPlayer(buildData: WayneBuildData): IWaynePlayer
}
