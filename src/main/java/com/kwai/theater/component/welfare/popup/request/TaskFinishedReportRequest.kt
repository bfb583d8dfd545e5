/*
 * Builds the body for the welfare task-finished endpoint as {taskId, neoInfos:[{idempotentId,
 * taskType:1, extParam:{taskToken}}]} under "inspireTaskReportParam". HomePopSignInReportLoader
 * creates it from the identifiers passed to report().
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.utils.JsonUtils
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * 激励任务完成上报请求
 */
class TaskFinishedReportRequest(taskId: Int, taskToken: String, idempotentId: String) :
    BaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }

    init {
        val inspireTaskReportParam = JSONObject()
        JsonUtils.putInt(inspireTaskReportParam, "taskId", taskId)

        // Inside apply, this refers to neoInfo. idempotentId, taskType and extParam land on
        // neoInfo, while taskToken sits one level deeper in extParam.
        val neoInfo = JSONObject().apply {
            val extParam = JSONObject()
            JsonUtils.putString(extParam, "taskToken", taskToken)
            JsonUtils.putString(this, "idempotentId", idempotentId)
            // taskType is always 1 for every request.
            JsonUtils.putInt(this, "taskType", 1)
            JsonUtils.putJsonObject(this, "extParam", extParam)
        }

        // neoInfos always holds exactly one entry for the single claim.
        val neoInfos = JSONArray()
        neoInfos.put(neoInfo)
        JsonUtils.putJsonArray(inspireTaskReportParam, "neoInfos", neoInfos)

        putBody("inspireTaskReportParam", inspireTaskReportParam)
    }
}
