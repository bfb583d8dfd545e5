/*
 * Builds the request body that reports one finished welfare task, sent to the address from
 * ApiHost.getWelfareReportTaskFinished().
 */
package com.kwai.theater.component.welfare.action

import com.kwai.theater.framework.core.utils.JsonUtils
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class TaskReportRequest(taskId: Int, tubeId: String) : BaseRequest() {
    init {
        val requestJson = JSONObject()
        JsonUtils.putInt(requestJson, "taskId", taskId)
        val neoInfo = JSONObject()
        val extParam = JSONObject()
        // The tubeId is sent twice: once as the idempotency key of the single entry and once
        // inside extParam.
        JsonUtils.putString(neoInfo, "idempotentId", tubeId)
        JsonUtils.putInt(neoInfo, "taskType", 1)
        JsonUtils.putString(extParam, "tubeId", tubeId)
        JsonUtils.putJsonObject(neoInfo, "extParam", extParam)
        // neoInfos always holds exactly one entry, the neoInfo built above.
        val neoInfos = JSONArray()
        neoInfos.put(neoInfo)
        JsonUtils.putJsonArray(requestJson, "neoInfos", neoInfos)
        putBody("inspireTaskReportParam", requestJson)
    }

    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }
}
