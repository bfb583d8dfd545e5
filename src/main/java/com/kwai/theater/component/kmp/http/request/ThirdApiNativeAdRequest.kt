/*
 * Requests native ads for one position: posType and posId are nested in an adParam object added to
 * the body, and the URL is the manufacturer ad endpoint from ApiHost.
 */
package com.kwai.theater.component.kmp.http.request

import com.kwai.theater.component.kmp.http.KMPCommonRequest
import com.kwai.theater.framework.network.ApiHost
import org.json.JSONObject

class ThirdApiNativeAdRequest(
    private val posType: String,
    private val posId: String
) : KMPCommonRequest() {
    override fun getBody(): JSONObject? {
        val joNative = JSONObject()
        joNative.put("posType", posType)
        joNative.put("posId", posId)
        putBody("adParam", joNative)
        return super.getBody()
    }

    override fun getUrl(): String {
        return ApiHost.getManufacturerAdRequest()
    }

}
