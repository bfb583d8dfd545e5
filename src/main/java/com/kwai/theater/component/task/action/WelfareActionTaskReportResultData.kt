/*
 * Holds the reply to a task-finished report, read from an encrypted data field.
 */
package com.kwai.theater.component.task.action

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

class WelfareActionTaskReportResultData : BaseResultData() {
    var amount: Int = 0
    var toast : String = ""
    var needCoinSound : Boolean = false
    var taskFinished : Boolean = false
    var statusCode : Int = 0
    var errorMessage : String = ""

    /**
     * The base class parses first. Then EncryptHelper decodes the data string and, if it is
     * non-empty, opt getters read it, so missing keys give 0, empty text or false. A parse error
     * is logged and leaves any fields already set.
     */
    override fun parseJson(json: JSONObject?) {
        super.parseJson(json)
        if (json == null) return

        try {
            val responseData = EncryptHelper.getResponseData(json.optString("data"))
            if (!TextUtils.isEmpty(responseData)) {
                val dataJson = JSONObject(responseData)
                amount = dataJson.optInt("amount")
                toast = dataJson.optString("toast")
                needCoinSound = dataJson.optBoolean("needCoinSound")
                taskFinished = dataJson.optBoolean("taskFinished")
                errorMessage = dataJson.optString("errorMessage")
                statusCode = dataJson.optInt("statusCode")
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

}
