/*
 * Builds the user-assistance report. The body sends the share text inside inspireTaskReportParam
 * together with a single neoInfos entry, and getUrl points to the user-assistance report endpoint.
 */
package com.kwai.theater.component.task.popup.request

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class UserAssistanceRequest(shareText: String) : CommonBaseRequest() {
    init {
        val inspireTaskReportParam = JSONObject()
        JsonHelper.putValue(inspireTaskReportParam, "shareText", shareText)
        val neoInfo = JSONObject().also {
            // idempotentId is the fixed string "0" here, not a per-call value as in the sign-in
            // report.
            JsonHelper.putValue(it, "idempotentId", "0")
        }
        val neoInfos = JSONArray().also {
            it.put(neoInfo)
        }
        JsonHelper.putValue(
            inspireTaskReportParam,
            "neoInfos",
            neoInfos
        )
        putBody("inspireTaskReportParam", inspireTaskReportParam)
    }

    override fun getUrl(): String {
        return ApiHost.getUserAssistanceReport()
    }
}
