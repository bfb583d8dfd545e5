/*
 * Defines the daily sign-in call: createRequest makes a fresh request object and parseData builds
 * the result from the raw response text.
 */
package com.kwai.theater.components.push.widget

import com.kwai.theater.component.base.request.sign.DailySignInInfoRequest
import com.kwai.theater.component.base.request.sign.DailySignInInfoResultData
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class WidgetUtilUpdateWidgetWelfareInfoByNetworkNetworkingClosure :
    Networking<DailySignInInfoRequest, DailySignInInfoResultData>() {
    override fun createRequest(): DailySignInInfoRequest {
        return DailySignInInfoRequest()
    }

    override fun parseData(response: String?): DailySignInInfoResultData {
        // A null response passes a null JSONObject to parseJson; malformed text throws from the
        // JSONObject constructor.
        val jsonObject = response?.let { JSONObject(it) }
        return DailySignInInfoResultData()
            .also { it.parseJson(jsonObject) }
    }
}
