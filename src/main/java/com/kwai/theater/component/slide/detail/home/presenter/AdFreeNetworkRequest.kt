/*
 * Builds the ad-free report call: it creates an AdFreeRequest and turns the raw reply text into an
 * AdFreeResponse.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import org.json.JSONObject

class AdFreeNetworkRequest : NetworkRequest2<BaseRequest, BaseResultData>() {
    override fun createRequest(): AdFreeRequest = AdFreeRequest()

    override fun parseData(response: String?): AdFreeResponse {
        val adFreeResponse = AdFreeResponse()
        // JSONObject throws JSONException on malformed text; otherwise parseJson fills the
        // response fields.
        adFreeResponse.parseJson(JSONObject(response))
        return adFreeResponse
    }
}
