/*
 * Request for treasure box info; it only supplies its endpoint URL, taken from ApiHost.
 */
package com.kwai.theater.component.task.treasureBox

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest

class TreasureBoxRequest : CommonBaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getTreasureBoxInfo()
    }
}
