/*
 * Parses the share-text report reply. After the base fields, the encrypted "data" string is
 * decrypted, and the reward amount, toast, popup id and the popup's raw data object are copied
 * out. Any Throwable is logged at debug level and leaves the other fields unset.
 */
package com.kwai.theater.component.welfare.popup.request

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

class UserAssistanceResultData : BaseResultData() {
    /**
     * All fields stay null until a non-empty payload is parsed; after that, amount and toast are
     * non-null because optInt and optString give 0 and an empty string for missing keys.
     */
    var amount: Int? = null
    var toast: String? = null
    var id: String? = null
    var popData: String? = null

    override fun parseJson(json: JSONObject?) {
        super.parseJson(json)
        if (json == null) return
        try {
            val decryptData = EncryptHelper.getResponseData(json.optString("data"))
            if (!TextUtils.isEmpty(decryptData)) {
                val responseData = JSONObject(decryptData)
                amount = responseData.optInt("amount")
                toast = responseData.optString("toast")
                var popUpObj = responseData.optJSONObject("popUp")
                // id and popData stay null when popUp is absent; popData keeps the nested object
                // as a JSON string.
                id = popUpObj?.optString("id")
                var dataObj = popUpObj?.optJSONObject("data")
                if (dataObj != null) {
                    popData = dataObj.toString()
                }
            }
        } catch (e: Throwable) {
            Logger.d("UserAssistanceResultData", e.message)
        }

    }

    companion object {
        private const val serialVersionUID = -361222130314389539L
    }
}
