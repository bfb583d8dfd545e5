/*
 * Reads the response to the sign-in report. It takes the string that EncryptHelper.getResponseData
 * returns for the data field and pulls out the popup, toast, amount, coin-sound flag and
 * next-stage popup info.
 */
package com.kwai.theater.component.task.popup.request

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.model.Popup
import com.kwai.theater.framework.core.model.PopupInfo
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

class HomePopSignInReportResultData : BaseResultData() {
    companion object {
        private const val serialVersionUID = 1151815939036675651L
    }

    /**
     * popUp and popupInfo are assigned only when the response carries the matching objects, so
     * readers must not assume they are set.
     */
    lateinit var popUp: Popup
    lateinit var toast: String
    lateinit var popupInfo: PopupInfo
    var amount = 0
    var needCoinSound = false
    override fun parseJson(json: JSONObject?) {
        super.parseJson(json)
        if (json == null) return
        try {
            val data = json.optString("data")
            val decodeString = EncryptHelper.getResponseData(data)
            // An empty result returns early and leaves every field at its default.
            if (TextUtils.isEmpty(decodeString)) return
            val dataObj = JSONObject(decodeString)
            val upgradeSignIn = dataObj.optJSONObject("nextStage")
            val popUpData = dataObj.optJSONObject("popUp")
            if (popUpData != null) {
                popUp = Popup()
                popUp.parseJson(popUpData)
            }
            // optString gives an empty toast when the key is missing, and optInt gives amount 0.
            val toast = dataObj.optString("toast")
            amount = dataObj.optInt("amount")
            this.toast = toast
            this.needCoinSound = dataObj.optBoolean("needCoinSound")
            // popupInfo is created whenever nextStage exists, even if nextStage has no popupInfo
            // object inside it.
            if (upgradeSignIn != null) {
                val popupInfoData = upgradeSignIn.optJSONObject("popupInfo")
                popupInfo = PopupInfo()
                popupInfo.parseJson(popupInfoData)
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }
}
