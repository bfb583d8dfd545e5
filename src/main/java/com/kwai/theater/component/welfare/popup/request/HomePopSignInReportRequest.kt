/*
 * Sends the home popup sign-in report: the constructor assembles the whole request body once, and
 * getUrl supplies the welfare task-finished endpoint.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class HomePopSignInReportRequest(taskId: Int, taskToken: String, idempotentId: String) :
    CommonBaseRequest() {
    /**
     * For taskId 5 the body becomes inspireTaskReportParam = {taskId: 5, neoInfos: [{idempotentId,
     * taskType: 1, extParam: {taskToken}}]}, so neoInfos always holds exactly one entry.
     */
    init {
        val jsonParamReport = JSONObject()
        JsonHelper.putValue(jsonParamReport, "taskId", taskId)
        val jsonNeoInfo = JSONObject()
        val jsonExtParam = JSONObject()
        JsonHelper.putValue(jsonExtParam, "taskToken", taskToken)
        JsonHelper.putValue(jsonNeoInfo, "idempotentId", idempotentId)
        JsonHelper.putValue(jsonNeoInfo, "taskType", 1)
        JsonHelper.putValue(jsonNeoInfo, "extParam", jsonExtParam)
        val jsonNeoInfos = JSONArray()
        jsonNeoInfos.put(jsonNeoInfo)
        JsonHelper.putValue(jsonParamReport, "neoInfos", jsonNeoInfos)
        putBody("inspireTaskReportParam", jsonParamReport)
    }

    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }
}
