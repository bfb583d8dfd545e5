/*
 * Carries out the retain strategy call: createRequest supplies the endpoint request, and parseData
 * turns the response body into result data.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyResultData
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class RetainStrategyNetworking : Networking<CommonBaseRequest, EpisodeRetainStrategyResultData>() {
    override fun createRequest(): RetainStrategyRequest {
        return RetainStrategyRequest()
    }

    override fun parseData(data: String?): EpisodeRetainStrategyResultData {
        val resultData = EpisodeRetainStrategyResultData()
        // A null body is passed to parseJson as null; a non-null body that is not a JSON object
        // makes the JSONObject constructor throw JSONException.
        resultData.parseJson(if (data == null) null else JSONObject(data))
        return resultData
    }
}
