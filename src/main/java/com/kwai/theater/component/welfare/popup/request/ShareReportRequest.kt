/*
 * Builds the body for the user-assistance report endpoint. It wraps shareText in
 * inspireTaskReportParam together with a one-element neoInfos array.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.utils.JsonUtils
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * 上报请求
 */
class ShareReportRequest(shareText: String) :
    BaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getUserAssistanceReport()
    }

    /**
     * The body is assembled in the constructor, so every instance carries it before getUrl is
     * read.
     */
    init {
        val inspireTaskReportParam = JSONObject()
        JsonUtils.putString(inspireTaskReportParam, "shareText", shareText)

        val neoInfo = JSONObject()
        // idempotentId is the fixed string "0", so every request sends the same neoInfo entry.
        JsonUtils.putString(neoInfo, "idempotentId", "0")
        val neoInfos = JSONArray()
        neoInfos.put(neoInfo)
        JsonUtils.putJsonArray(inspireTaskReportParam, "neoInfos", neoInfos)

        // The whole object goes under the single body key "inspireTaskReportParam".
        putBody("inspireTaskReportParam", inspireTaskReportParam)
    }
}
