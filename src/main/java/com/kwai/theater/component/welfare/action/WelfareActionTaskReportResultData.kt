/*
 * Holds the reply to a finished-task report. The base fields are parsed by BaseResultData, and
 * then the task fields are read from the "data" string after it passes through EncryptHelper.
 */
package com.kwai.theater.component.welfare.action

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

class WelfareActionTaskReportResultData : BaseResultData() {
    /**
     * TaskActionManager shows the reward toast only when this is above 0 and taskFinished is true.
     */
    var amount: Int = 0
    var toast: String = ""
    var needCoinSound: Boolean = false
    var taskFinished: Boolean = false
    /**
     * errorMessage and statusCode are read from the decoded data object; an empty message and 0
     * count as no error in TaskActionManager.
     */
    var errorMessage: String = ""
    var statusCode: Int = 0

    override fun parseJson(jsonObject: JSONObject?) {
        super.parseJson(jsonObject)
        // With null input every field keeps its default after the base parse.
        if (jsonObject == null) return
        try {
            val dataJsonStr = EncryptHelper.getResponseData(jsonObject.optString("data"))
            // An empty decoded string leaves all fields at their defaults.
            if (!TextUtils.isEmpty(dataJsonStr)) {
                val data = JSONObject(dataJsonStr)
                // Missing keys fall back to 0, "" or false through the opt getters, so a partial
                // object is not an error.
                amount = data.optInt("amount")
                toast = data.optString("toast")
                needCoinSound = data.optBoolean("needCoinSound")
                taskFinished = data.optBoolean("taskFinished")
                errorMessage = data.optString("errorMessage")
                statusCode = data.optInt("statusCode")
            }
        } catch (e: Exception) {
            // Malformed JSON is only logged, and any fields already assigned keep their parsed
            // values.
            Logger.printStackTrace(e)
        }
    }
}
