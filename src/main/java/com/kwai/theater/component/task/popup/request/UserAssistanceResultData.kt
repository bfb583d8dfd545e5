/*
 * Parses the user-assistance response. It reads amount, toast and the popUp id and data from the
 * string that EncryptHelper.getResponseData returns for the data field.
 */
package com.kwai.theater.component.task.popup.request

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

class UserAssistanceResultData : BaseResultData() {
    companion object {
        private const val serialVersionUID = -361222130314389539L
    }

    /**
     * Every field stays null until parseJson reaches it, so a null field means the response was
     * absent, empty or failed to parse before that point.
     */
    var amount: Int? = null
    var toast: String? = null
    var id: String? = null
    var popData: String? = null

    override fun parseJson(json: JSONObject?) {
        super.parseJson(json)
        if (json == null) return
        try {
            val data = json.optString("data")
            val decodeString = EncryptHelper.getResponseData(data)
            if (TextUtils.isEmpty(decodeString)) return
            val dataObj = JSONObject(decodeString!!)
            amount = dataObj.optInt("amount")
            toast = dataObj.optString("toast")
            val popUpObj = dataObj.optJSONObject("popUp")
            // id and popData stay null when popUp is missing, and popData also stays null when
            // popUp has no data object. Otherwise popData keeps that object as JSON text.
            id = popUpObj?.optString("id")
            popUpObj?.optJSONObject("data")?.let { popData = it.toString() }
        } catch (e: Throwable) {
            // Catching Throwable means any parse failure is only logged at debug level, and fields
            // set earlier keep their values.
            Logger.d("UserAssistanceResultData", e.message)
        }
    }
}
