/*
 * Builds the request and parses the response for a history detail call. createRequest wraps a
 * TubeParam from obtain() with continued-watch set to true. parseData turns the response string
 * into a JSONObject and fills a new HistoryTubeDetailResultData from it. Both methods first ask
 * the patch hook and return its object whenever the result is not the PatchProxyResult class
 * sentinel.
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

class ContinueWatchListPresenterRequestClosure : Networking<TubeHistoryDetailRequest, HistoryTubeDetailResultData>() {
    override fun createRequest(): TubeHistoryDetailRequest {
        val result = PatchProxy.apply(this, ContinueWatchListPresenterRequestClosure::class.java, "2")
        // The check uses reference inequality against the class object, which the hook returns to
        // mean it did not handle the call.
        if (result !== PatchProxyResult::class.java) {
            return result as TubeHistoryDetailRequest
        }
        return TubeHistoryDetailRequest(TubeParam.obtain().setNeedContinuedWatch(true))
    }

    @Throws(JSONException::class)
    override fun parseData(json: String?): HistoryTubeDetailResultData {
        val result = PatchProxy.applyOneRefs(json, this, ContinueWatchListPresenterRequestClosure::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as HistoryTubeDetailResultData
        }
        val data = HistoryTubeDetailResultData()
        // A malformed json string makes the JSONObject constructor throw JSONException, which
        // reaches the caller as declared.
        data.parseJson(JSONObject(json))
        return data
    }
}
