/*
 * Builds the body and URL of the finished-task report that TaskActionManager sends. The body is an
 * inspireTaskReportParam object holding the task id and a one-element neoInfos array.
 */
package com.kwai.theater.component.welfare.action

import com.kwai.theater.framework.core.utils.JsonHelper
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import org.json.JSONArray
import org.json.JSONObject

class WelfareActionTaskReportRequest(taskId: Int, tubeId: String) : CommonBaseRequest() {

    init{
        putBody("inspireTaskReportParam", JSONObject().apply {
            JsonHelper.putValue(this, "taskId", taskId,  )
            // neoInfos has a single entry. In it, tubeId serves as the idempotentId and is
            // repeated in extParam, and taskType is always 1.
            JsonHelper.putValue(this,
                "neoInfos",
                JSONArray().apply {
                    put(JSONObject().apply {
                        JsonHelper.putValue(this, "idempotentId", tubeId)
                        JsonHelper.putValue(this, "taskType", 1)
                        JsonHelper.putValue(this,
                            "extParam",
                            JSONObject().apply {
                                JsonHelper.putValue(this, "tubeId", tubeId)
                            })
                    })
                },)
        })
    }

    /**
     * The endpoint comes from ApiHost, not from the request body.
     */
    override fun getUrl(): String {
        return ApiHost.getWelfareReportTaskFinished()
    }
}
