package com.kwai.video.wayne.player.main;

import com.kwai.video.wayne.player.builder.WayneBuildData;

/**
 * Builds the player for a WayneBuildData.
 */
public final class WaynePlayerFactory {
    private WaynePlayerFactory() {
    }

    public static IWaynePlayer createPlayer(WayneBuildData buildData) {
        return new WaynePlayer(buildData);
    }
}
