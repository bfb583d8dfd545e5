/*
 * Defines the network call behind the daily sign-in info: createRequest supplies a new
 * DailySignInInfoRequest, and parseData turns the raw response text into
 * DailySignInInfoResultData. Both methods first ask PatchProxy and return its result instead
 * whenever that result differs from PatchProxyResult::class.java.
 */
package com.kwai.theater.components.push.widget

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.base.request.sign.DailySignInInfoRequest
import com.kwai.theater.component.base.request.sign.DailySignInInfoResultData
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONException
import org.json.JSONObject

class WelfareSignInNetworking : Networking<DailySignInInfoRequest, DailySignInInfoResultData>() {
    override fun createRequest(): DailySignInInfoRequest {
        val patchResult = PatchProxy.apply(
            this,
            WelfareSignInNetworking::class.java,
            "1"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as DailySignInInfoRequest
        }
        return DailySignInInfoRequest()
    }

    @Throws(JSONException::class)
    override fun parseData(responseString: String?): DailySignInInfoResultData {
        val patchResult = PatchProxy.applyOneRefs(
            responseString,
            this,
            WelfareSignInNetworking::class.java,
            "2"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as DailySignInInfoResultData
        } else {
            // A null response is not an error, since parseJson then receives null. Malformed
            // non-null text makes JSONObject throw JSONException, which the method declares.
            val resultJSON = if (null != responseString) JSONObject(responseString) else null
            val dailySignInInfoResultData = DailySignInInfoResultData()
            dailySignInInfoResultData.parseJson(resultJSON)
            return dailySignInInfoResultData
        }
    }
}
