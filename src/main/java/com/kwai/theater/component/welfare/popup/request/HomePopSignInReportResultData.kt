/*
 * Parses the reply to the sign-in report. The base fields are read first. The encrypted "data"
 * string is then decrypted, and its JSON fills the reward amount, toast, coin-sound flag, popup
 * models and the API-level error fields. Any exception during this is logged and leaves the
 * remaining fields as they were.
 */
package com.kwai.theater.component.welfare.popup.request

import android.text.TextUtils
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.model.Popup
import com.kwai.theater.framework.core.model.PopupInfo
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import org.json.JSONObject

/**
 * 首页弹窗签到活动的上报返回数据
 */
class HomePopSignInReportResultData : BaseResultData() {
    /**
     * Set only when the decrypted payload is non-empty; reading it before then throws, as for the
     * other lateinit fields.
     */
    lateinit var toast: String

    var amount = 0
    var needCoinSound = false
    /**
     * Assigned only when the payload holds a "popUp" object, so it must not be read otherwise.
     */
    lateinit var popUp: Popup
    /**
     * Filled from nextStage.popupInfo; it is assigned whenever a "nextStage" object exists, even
     * if popupInfo inside it is absent.
     */
    lateinit var popupInfo: PopupInfo
    var errorMessage: String? = null
    var statusCode = 0

    companion object {
        private const val serialVersionUID = 1151815939036675651L
    }

    override fun parseJson(json: JSONObject?) {
        super.parseJson(json)
        if (json == null) return
        try {
            val dataStr = json.optString("data")
            val decryptData = EncryptHelper.getResponseData(dataStr)

            if (!TextUtils.isEmpty(decryptData)) {
                val responseData = JSONObject(decryptData)
                val nextStageObj: JSONObject? = responseData.optJSONObject("nextStage")
                val popUpObj = responseData.optJSONObject("popUp")
                if (popUpObj != null) {
                    popUp = Popup()
                    popUp.parseJson(popUpObj)
                }

                val toastStr = responseData.optString("toast")
                amount = responseData.optInt("amount")
                toast = toastStr
                needCoinSound = responseData.optBoolean("needCoinSound")

                if (nextStageObj != null) {
                    val popupInfoObj: JSONObject? =
                        nextStageObj.optJSONObject("popupInfo")
                    popupInfo = PopupInfo()
                    popupInfo.parseJson(popupInfoObj)
                }
                // optString gives an empty string for a missing key, so an absent message reads as
                // empty rather than null.
                errorMessage = responseData.optString("errorMessage")
                statusCode = responseData.optInt("statusCode")
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }
}
