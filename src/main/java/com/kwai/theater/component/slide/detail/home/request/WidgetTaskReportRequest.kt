/*
 * Builds a fixed request body once, at construction, that reports a single task as finished, and
 * sends it to the welfare task-finished endpoint from ApiHost. One entry sits in a neoInfos array,
 * alongside the task id, under inspireTaskReportParam, so every instance sends the same payload.
 */
package com.kwai.theater.component.slide.detail.home.request

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

// 任务完成直接上报
class WidgetTaskReportRequest : CommonBaseRequest() {

    /**
     * This is an instance property declared above the init block, so it is set before init reads
     * it. Kotlin runs property initialisers and init blocks in source order, so moving this line
     * below init would send 0.
     */
    private val WIDGET_TASK_ID = 6028

    init {
        val neoInfo = JSONObject().apply {
            JsonHelper.putValue(this, "taskToken", "")
        }

        val jsonObject = JSONObject().apply {
            JsonHelper.putValue(this, "idempotentId", "0")
            JsonHelper.putValue(this, "taskType", 1)
            JsonHelper.putValue(this, "llsid", 0)
            JsonHelper.putValue(this, "creativeId", 0)
            JsonHelper.putValue(this, "extParam", neoInfo)
        }
        val neoInfoArray = JSONArray().apply {
            put(jsonObject)
        }

        val jsonObject2 = JSONObject().apply {
            JsonHelper.putValue(this, "taskId", WIDGET_TASK_ID)
            JsonHelper.putValue(this, "neoInfos", neoInfoArray)
        }
        putBody("inspireTaskReportParam", jsonObject2)
    }

    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }
}
