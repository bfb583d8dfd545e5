/*
 * Lets a media source configure a WayneBuildData for the player; the optional hooks do nothing by
 * default, and the panorama and HDR queries return false unless overridden.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.main.IWaynePlayer

interface DataSource {
    fun attachTo(playerBuildData: WayneBuildData)

    fun onPlayerCreate(player: IWaynePlayer) {
    }

    fun isPanoramaMedia(): Boolean {
        return false
    }

    fun containHdrSource(): Boolean {
        return false
    }
}
