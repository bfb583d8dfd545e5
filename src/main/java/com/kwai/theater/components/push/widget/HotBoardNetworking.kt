/*
 * Fetches the hot board: the request is always HotBoardRequest(1, "") and the response body is
 * parsed into a HotBoardResultData.
 */
package com.kwai.theater.components.push.widget

import com.kwai.theater.component.model.request.hotboard.HotBoardRequest
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData
import com.kwai.theater.framework.network.core.network.Networking

import org.json.JSONObject

class HotBoardNetworking : Networking<HotBoardRequest, HotBoardResultData>() {
    override fun createRequest(): HotBoardRequest {
        return HotBoardRequest(1, "")
    }

    override fun parseData(data: String?): HotBoardResultData {
        var jsonObject: JSONObject? = null
        // A null body hands a null object to parseJson, while a malformed body makes the
        // JSONObject constructor throw, which is not caught here.
        if (data != null) {
            jsonObject = JSONObject(data)
        }
        val hotBoardResultData = HotBoardResultData()
        hotBoardResultData.parseJson(jsonObject)
        return hotBoardResultData
    }
}
