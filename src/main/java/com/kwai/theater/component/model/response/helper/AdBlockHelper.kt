package com.kwai.theater.component.model.response.helper

import com.kwai.theater.component.model.response.model.AdBlockConfig
import com.kwai.theater.component.model.response.model.DetailInfo

/**
 * The feed's ad block: with a counting block type (1 or 3) in the page's AdBlockConfig, an ad in
 * the episode feed holds the pager for a countdown before the viewer may slide on.
 */
object AdBlockHelper {

    /** The countdown in seconds that the ad holds the pager: the config's countdownTime, none without one. */
    fun getBlockType(adTemplate: DetailInfo?, config: AdBlockConfig?): Int {
        if (adTemplate == null || config == null) {
            return 0
        }
        return maxOf(0, config.countdownTime)
    }
}
