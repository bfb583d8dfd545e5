/*
 * Network task that builds a FreeRewardRequest and parses the response body into a
 * FreeRewardResult; the presenter starts it with request() after a reward succeeds. Malformed JSON
 * surfaces as JSONException.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.NetworkTask
import org.json.JSONException
import org.json.JSONObject

class FreeRewardRequestParser : NetworkTask<BaseRequest, BaseResultData>() {
    override fun createRequest(): FreeRewardRequest {
        return FreeRewardRequest()
    }

    @Throws(JSONException::class)
    override fun parseData(json: String?): FreeRewardResult {
        val result = FreeRewardResult()
        result.parseJson(JSONObject(json))
        return result
    }
}
