/*
 * Builds the body of the request that reports a finished welfare action task, sent to the URL from
 * ApiHost.
 */
package com.kwai.theater.component.task.action

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class WelfareActionTaskReportRequest(taskId: Int, tubeId: String):CommonBaseRequest() {
    /**
     * The body holds taskId and a neoInfos array with one entry. tubeId serves both as that
     * entry's idempotentId and inside extParam, and taskType is fixed at 1.
     */
    init {

        val jsonTaskReport = JSONObject()
        JsonHelper.putValue(jsonTaskReport, "taskId", taskId)


        val jsonNeoInfo = JSONObject()
        val extParamJson = JSONObject()
        JsonHelper.putValue(jsonNeoInfo, "idempotentId", tubeId)
        JsonHelper.putValue(jsonNeoInfo, "taskType", 1)
        JsonHelper.putValue(extParamJson, "tubeId", tubeId)
        JsonHelper.putValue(jsonNeoInfo, "extParam", extParamJson)

        val jsonArray = JSONArray()
        jsonArray.put(jsonNeoInfo)
        JsonHelper.putValue(jsonTaskReport, "neoInfos", jsonArray)

        putBody("inspireTaskReportParam", jsonTaskReport)
    }


    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }

}
