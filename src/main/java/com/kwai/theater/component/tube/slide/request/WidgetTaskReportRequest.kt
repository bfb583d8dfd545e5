package com.kwai.theater.component.tube.slide.request

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class WidgetTaskReportRequest : CommonBaseRequest() {
    /**
     * Sent as the report's "taskId". As an instance property declared above the init block, it is
     * initialized before init runs and already holds its value there.
     */
    private val WIDGET_TASK_ID = 6028

    init {

        val inspireTaskReportParam = JSONObject()
        JsonHelper.putValue(inspireTaskReportParam, "taskId", WIDGET_TASK_ID)
        // The body carries a one-element "neoInfos" array whose single entry has fixed values:
        // idempotentId "0", taskType 1, llsid 0 and creativeId 0.
        val neoInfos = JSONArray()
        val neoInfo = JSONObject()

        // Nested into the entry under "extParam" and holds only "taskToken".
        val extParam = JSONObject()
        JsonHelper.putValue(extParam, "taskToken", "")
        JsonHelper.putValue(neoInfo, "idempotentId", "0")
        JsonHelper.putValue(neoInfo, "taskType", 1)
        JsonHelper.putValue(neoInfo, "llsid", 0)
        JsonHelper.putValue(neoInfo, "creativeId", 0)
        JsonHelper.putValue(neoInfo, "extParam", extParam)
        neoInfos.put(neoInfo)
        JsonHelper.putValue(inspireTaskReportParam, "neoInfos", neoInfos)
        // The whole object goes into the request body under the single key
        // "inspireTaskReportParam". It is built once at construction with no inputs, so every
        // instance sends the same body.
        putBody("inspireTaskReportParam", inspireTaskReportParam)
    }

    /**
     * The endpoint comes from ApiHost's welfare task-finished report address.
     */
    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }

}
