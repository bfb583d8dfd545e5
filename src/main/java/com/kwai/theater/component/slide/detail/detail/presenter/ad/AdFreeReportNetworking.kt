/*
 * Pairs the ad-free report request with parsing its JSON reply into AdFreeReportData.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class AdFreeReportNetworking : Networking<CommonBaseRequest, BaseResultData>() {
    override fun createRequest(): AdFreeReportRequest {
        return AdFreeReportRequest()
    }

    override fun parseData(str: String?): AdFreeReportData {
        // The reply string is wrapped in a JSONObject and handed to parseJson on a fresh
        // AdFreeReportData.
        return AdFreeReportData().apply { parseJson(JSONObject(str)) }
    }
}
