/*
 * Creates mid players by handing every call to a MidPlayerFactoryWaynePlayerImpl built once per
 * instance, which gets the build data unchanged and returns the player.
 */
package com.kwai.library.kwaiplayerkit.framework.impl

import com.kwai.library.kwaiplayerkit.framework.MidPlayerFactory
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.main.IWaynePlayer

public class ConfigMidPlayerFactoryImpl: MidPlayerFactory {

    private var wayneImpl: MidPlayerFactory

    init {
        wayneImpl = MidPlayerFactoryWaynePlayerImpl()
    }

    override fun createMidPlayer(playerVodBuildData: WayneBuildData): IWaynePlayer {
        return wayneImpl.createMidPlayer(playerVodBuildData)
    }

}
