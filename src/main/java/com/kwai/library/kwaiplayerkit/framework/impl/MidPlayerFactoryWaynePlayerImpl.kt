/*
 * Implements MidPlayerFactory by passing the build data straight to
 * WaynePlayerFactory.createPlayer and returning that player, with no state of its own.
 */
package com.kwai.library.kwaiplayerkit.framework.impl

import com.kwai.library.kwaiplayerkit.framework.MidPlayerFactory
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.WaynePlayerFactory

public class MidPlayerFactoryWaynePlayerImpl: MidPlayerFactory {
    override fun createMidPlayer(buildData: WayneBuildData): IWaynePlayer {
        return WaynePlayerFactory.createPlayer(buildData);
    }

}
