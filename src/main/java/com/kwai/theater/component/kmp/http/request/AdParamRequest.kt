/*
 * Builds the body for the ad endpoint from ApiHost.getManufacturerAdRequest: posType and posId go
 * into a nested "adParam" object, which is added through addParam before the parent's buildParams
 * produces the final JSON.
 */
package com.kwai.theater.component.kmp.http.request

import com.kwai.theater.component.kmp.http.KmpCommonRequest
import com.kwai.theater.framework.network.ApiHost
import org.json.JSONObject

class AdParamRequest(
    private val posType: String,
    private val posId: String,
) : KmpCommonRequest() {
    override fun buildParams(): JSONObject? {
        val obj = JSONObject()
        obj.put("posType", posType)
        obj.put("posId", posId)
        addParam("adParam", obj)
        return super.buildParams()
    }

    override fun getUrl(): String = ApiHost.getManufacturerAdRequest()
}
