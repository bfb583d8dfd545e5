/*
 * Runs the ad-free report call: createRequest builds a fresh AdFreeRequest for each run, and
 * parseData turns the raw response text into an AdFreeResultData for the listener.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.JsonRequest
import org.json.JSONObject

class AdFreeRequestTask :
    JsonRequest<BaseRequest, BaseResultData>() {
    override fun createRequest(): AdFreeRequest {
        return AdFreeRequest()
    }

    override fun parseData(json: String?): AdFreeResultData {
        val result = AdFreeResultData()
        // JSONObject throws a JSONException when the text is not a JSON object, so parseJson is
        // never reached then.
        result.parseJson(JSONObject(json))
        return result
    }
}
