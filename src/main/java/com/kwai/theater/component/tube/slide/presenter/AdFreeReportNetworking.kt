/*
 * Creates ad-free report requests and turns each response body into an AdFreeReportResultData by
 * parsing it as a JSON object.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking

import org.json.JSONObject

class AdFreeReportNetworking : Networking<CommonBaseRequest, BaseResultData>() {
    /**
     * The override narrows the return type to AdFreeReportRequest.
     */
    override fun createRequest(): AdFreeReportRequest = AdFreeReportRequest()
    override fun parseData(dataBody: String?): AdFreeReportResultData {
        return AdFreeReportResultData().apply {
            // A body that is not valid JSON makes the JSONObject constructor throw JSONException.
            parseJson(JSONObject(dataBody))
        }
    }
}
