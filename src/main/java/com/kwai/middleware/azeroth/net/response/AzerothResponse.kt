/*
 * Builds an AzerothResponse around data the caller already holds rather than data read from a
 * request, filling the code, data and message fields by hand.
 */
package com.kwai.middleware.azeroth.net.response

import com.kwai.middleware.leia.response.LeiaResponse
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Api返回
 */
class AzerothResponse<T> : LeiaResponse<T>() {

    companion object {
        @JvmStatic
        fun <T> buildByData(data: T,
                            message: String = "Response from outer data"): AzerothResponse<T> {
            val patchProxyResult = PatchProxy.applyTwoRefs(data, message, this,
                    Companion::class.java, "1")
            if (patchProxyResult != PatchProxyResult::class.java) {
                @Suppress("UNCHECKED_CAST")
                return patchProxyResult as AzerothResponse<T>
            }
            val response = AzerothResponse<T>()
            // Every response built here gets result code 1, whatever the data or message passed
            // in.
            response.resultCode = 1
            response.data = data
            response.message = message
            return response
        }
    }
}
