/*
 * Builds the request that reports a sign-in task as finished to the welfare task-finished
 * endpoint. The constructor packs the task id and a single neoInfos entry into an
 * inspireTaskReportParam body, and getUrl names the endpoint.
 */
package com.kwai.theater.component.task.popup.request

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class HomePopSignInReportRequest(
    taskId: Int,
    taskToken: String,
    idempotentId: String
) : CommonBaseRequest() {
    init {
        val inspireTaskReportParam = JSONObject()
        JsonHelper.putValue(inspireTaskReportParam, "taskId", taskId)
        // neoInfos always holds exactly one entry here. taskType is fixed to 1, and the task token
        // sits under extParam rather than beside taskId.
        val neoInfos = JSONArray()
        val neoInfo = JSONObject()
        val taskExtParam = JSONObject()
        JsonHelper.putValue(taskExtParam, "taskToken", taskToken)
        JsonHelper.putValue(neoInfo, "idempotentId", idempotentId)
        JsonHelper.putValue(neoInfo, "taskType", 1)
        JsonHelper.putValue(neoInfo, "extParam", taskExtParam)
        neoInfos.put(neoInfo)
        JsonHelper.putValue(inspireTaskReportParam, "neoInfos", neoInfos)
        putBody("inspireTaskReportParam", inspireTaskReportParam )
    }

    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }
}
