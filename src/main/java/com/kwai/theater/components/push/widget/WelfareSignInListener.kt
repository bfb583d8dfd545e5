/*
 * Receives the daily sign-in info response and turns it into widget welfare content. A failed
 * request or an out-of-range stage shows -1 through WidgetUtil.updateWidgetWelfareContent. A valid
 * response shows the amount at the current stage and then caches the stage, all amounts and a
 * timestamp as JSON in the key-value store.
 */
package com.kwai.theater.components.push.widget

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.base.request.sign.DailySignInInfoRequest
import com.kwai.theater.component.base.request.sign.DailySignInInfoResultData
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import org.json.JSONArray
import org.json.JSONObject

class WelfareSignInListener :
    RequestListenerAdapter<DailySignInInfoRequest, DailySignInInfoResultData>() {

    override fun onError(request: DailySignInInfoRequest, errorCode: Int, msg: String?) {
        if (PatchProxy.applyVoidObjectIntObject(
                WelfareSignInListener::class.java,
                "2",
                this,
                request,
                errorCode,
                msg
            )
        ) return
        WidgetUtil.updateWidgetWelfareContent(-1)
    }

    override fun onSuccess(request: DailySignInInfoRequest, data: DailySignInInfoResultData) {
        if (PatchProxy.applyVoidTwoRefs(
                request,
                data,
                this,
                WelfareSignInListener::class.java,
                "1"
            )
        ) return
        // A stage is valid only when 0 <= currentStage < amounts.size; for example, with three
        // amounts, stage 3 fails because 3 < 3 + 1.
        if ((data.currentStage < 0) || (data.amounts.size < data.currentStage + 1)) {
            WidgetUtil.updateWidgetWelfareContent(-1)
            return
        }
        WidgetUtil.updateWidgetWelfareContent(data.amounts[data.currentStage])
        // The cache write happens only on this path, after the widget has already been updated.
        val jsonObject = JSONObject()
        jsonObject.put("lastUpdateTimeStamp", System.currentTimeMillis())
        jsonObject.put("index", data.currentStage)
        val array = JSONArray()
        data.amounts?.forEach {
            array.put(it)
        }
        jsonObject.put("amounts", array)
        KvUtils.putString("th_sp_common", "DAILY_SING_IN_INFO", jsonObject.toString())
    }
}
