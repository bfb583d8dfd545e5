/*
 * Builds the share-text report request. The constructor wraps shareText, plus a single neoInfos
 * entry whose idempotentId is the fixed string "0", inside an "inspireTaskReportParam" object, and
 * getUrl points it at the user assistance report endpoint.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class UserAssistanceRequest(shareText: String) : CommonBaseRequest() {
    init {
        val jsonParamReport = JSONObject()
        JsonHelper.putValue(jsonParamReport, "shareText", shareText)
        val jsonNeoInfo = JSONObject()
        JsonHelper.putValue(jsonNeoInfo, "idempotentId", "0")
        val jsonNeoInfos = JSONArray()
        jsonNeoInfos.put(jsonNeoInfo)
        JsonHelper.putValue(jsonParamReport, "neoInfos", jsonNeoInfos)
        putBody("inspireTaskReportParam", jsonParamReport)
    }

    override fun getUrl(): String {
        return ApiHost.getUserAssistanceReport()
    }
}
