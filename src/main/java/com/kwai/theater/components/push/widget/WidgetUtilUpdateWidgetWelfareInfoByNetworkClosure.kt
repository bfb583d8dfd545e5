/*
 * Handles the daily sign-in reply for the widget. An error, or a stage that does not index into
 * amounts, sets the welfare content to -1. Otherwise the widget shows the current stage's amount
 * and the reply is cached as JSON.
 */
package com.kwai.theater.components.push.widget

import com.kwai.theater.component.base.request.sign.DailySignInInfoRequest
import com.kwai.theater.component.base.request.sign.DailySignInInfoResultData
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import org.json.JSONArray
import org.json.JSONObject

class WidgetUtilUpdateWidgetWelfareInfoByNetworkClosure :
    RequestListenerAdapter<DailySignInInfoRequest, DailySignInInfoResultData>() {
    override fun onError(request: DailySignInInfoRequest, errorCode: Int, msg: String?) {
        WidgetUtil.updateWidgetWelfareContent(-1)
    }

    override fun onSuccess(request: DailySignInInfoRequest, data: DailySignInInfoResultData) {
        // With currentStage 2, amounts needs at least three items; a stage of -1 or a two-item
        // list takes the -1 path and caches nothing.
        if (data.currentStage < 0 || data.amounts.size < (data.currentStage + 1)) {
            WidgetUtil.updateWidgetWelfareContent(-1)
        } else {
            WidgetUtil.updateWidgetWelfareContent(data.amounts[data.currentStage])
            // The widget is updated before caching, and the record holds the write time in
            // milliseconds, the stage index and every amount.
            val jsonObject = JSONObject()
            jsonObject.put("lastUpdateTimeStamp", System.currentTimeMillis())
            jsonObject.put("index", data.currentStage)
            val jsonArray = JSONArray()
            data.amounts?.forEach { stage ->
                jsonArray.put(stage)
            }
            jsonObject.put("amounts", jsonArray)
            KvUtils.putString(
                "th_sp_common",
                "DAILY_SING_IN_INFO",
                jsonObject.toString()
            )
        }
    }
}
