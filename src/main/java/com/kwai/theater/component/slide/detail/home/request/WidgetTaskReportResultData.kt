/*
 * Parses the reply to the task report. The base class handles the envelope first, then the data
 * string is decoded and four result fields are read from it.
 */
package com.kwai.theater.component.slide.detail.home.request

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

class WidgetTaskReportResultData : BaseResultData() {

    var taskFinished = false

    var amount: Int = 0

    var errorMessage: String = ""

    var statusCode: Int = 0

    override fun parseJson(json: JSONObject?) {
        super.parseJson(json)
        try {
            if (json != null) {
                // The data field holds an encoded string rather than an object. When the decoded
                // text is empty, every field keeps its default of false, 0, empty and 0.
                val decodeData = EncryptHelper.getResponseData(json.optString("data"))
                if (!TextUtils.isEmpty(decodeData)) {
                    val jsonObject = JSONObject(decodeData)
                    taskFinished = jsonObject.optBoolean("taskFinished")
                    amount = jsonObject.optInt("amount")
                    errorMessage = jsonObject.optString("errorMessage")
                    statusCode = jsonObject.optInt("statusCode")
                }
            }
        } catch (e: Exception) {
            // Malformed decoded text throws in the JSONObject constructor before any field is
            // assigned, so the result keeps all defaults and the error is only logged.
            Logger.printStackTrace(e)
        }
    }
}
