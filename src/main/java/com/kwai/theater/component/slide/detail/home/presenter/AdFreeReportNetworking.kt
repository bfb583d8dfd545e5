/*
 * Networking for the ad-free report: createRequest supplies the request, and parseData turns the
 * response text into an AdFreeReportResult by parsing it as JSON.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking

import org.json.JSONObject

class AdFreeReportNetworking : Networking<CommonBaseRequest, BaseResultData>() {

    override fun createRequest(): AdFreeReportRequest = AdFreeReportRequest()

    override fun parseData(data: String?) = AdFreeReportResult().apply { parseJson(JSONObject(data)) }
}
