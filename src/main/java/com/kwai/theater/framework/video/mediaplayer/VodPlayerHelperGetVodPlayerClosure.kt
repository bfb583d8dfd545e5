package com.kwai.theater.framework.video.mediaplayer

import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.builder.e_2

/**
 * Passed where a build-data and video-context configurator is expected, when nothing should be
 * configured.
 */
internal object VodPlayerHelperGetVodPlayerClosure : (WayneBuildData, e_2) -> Unit {
    override fun invoke(
        wayneBuildData: WayneBuildData,
        wayneVideoContext: e_2
    ) {
        // Leaves the build data and video context unchanged.
    }
}
