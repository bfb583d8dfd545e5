/*
 * Creates widget-task report requests and parses each response body into
 * WidgetTaskReportResultData, whose amount WidgetTaskReportListener reads.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportRequest
import com.kwai.theater.component.tube.slide.request.WidgetTaskReportResultData
import com.kwai.theater.framework.network.core.network.Networking

import org.json.JSONObject

class WidgetTaskReportNetworking: Networking<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
    override fun createRequest(): WidgetTaskReportRequest {
        return WidgetTaskReportRequest()
    }

    /**
     * Here dataBody is declared non-null, unlike in AdFreeReportNetworking, and malformed JSON
     * throws JSONException.
     */
    override fun parseData(dataBody: String): WidgetTaskReportResultData {
        return WidgetTaskReportResultData().apply {
            parseJson(JSONObject(dataBody))
        }
    }

}
