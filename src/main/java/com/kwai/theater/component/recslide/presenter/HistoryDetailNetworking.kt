/*
 * Supplies the request and response handling for a networking call that fetches tube history
 * detail. createRequest builds the request, and parseData turns the response text into result
 * data. Each method asks PatchProxy first. When the returned value is anything other than the
 * PatchProxyResult class object, the method casts and returns that value instead of running its
 * own body.
 */
package com.kwai.theater.component.recslide.presenter

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData
import com.kwai.theater.component.base.history.request.TubeHistoryDetailRequest
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.network.core.network.Networking

import org.json.JSONException
import org.json.JSONObject

class HistoryDetailNetworking :
    Networking<TubeHistoryDetailRequest?, HistoryTubeDetailResultData?>() {
    override fun createRequest(): TubeHistoryDetailRequest {
        val patchResult = PatchProxy.apply(
            this,
            HistoryDetailNetworking::class.java,
            "2"
        )
        return if (patchResult != PatchProxyResult::class.java) {
            patchResult as TubeHistoryDetailRequest
        } else TubeHistoryDetailRequest(
            TubeParam.obtain()
                .setNeedContinuedWatch(true)
        )
    }

    @Throws(JSONException::class)
    override fun parseData(jsonString: String?): HistoryTubeDetailResultData {
        val patchResult = PatchProxy.applyOneRefs(
            jsonString,
            this,
            HistoryDetailNetworking::class.java,
            "1"
        )
        return if (patchResult != PatchProxyResult::class.java) {
            patchResult as HistoryTubeDetailResultData
        } else {
            val resultData = HistoryTubeDetailResultData()
            // A malformed string makes the JSONObject constructor throw JSONException, which this
            // method declares rather than catches.
            resultData.parseJson(JSONObject(jsonString))
            resultData
        }
    }
}
