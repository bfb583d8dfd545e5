/*
 * Builds a network request that overrides only its URL, taken from ApiHost.getTreasureBoxInfo().
 */
package com.kwai.theater.component.welfare.treasureBox

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest

class TreasureBoxRequest : CommonBaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getTreasureBoxInfo()
    }
}
