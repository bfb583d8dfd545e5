/*
 * Wraps a LeiaApiError in the Azeroth error type by copying all seven of its fields. Every
 * constructor argument has a default, so a bare instance reports type UNKNOWN with zero codes and
 * empty messages.
 */
package com.kwai.middleware.azeroth.net.response

import com.google.gson.JsonObject
import com.kwai.middleware.leia.response.LeiaApiError
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Api错误
 */
class AzerothApiError(
    errorType: String = "UNKNOWN",
    httpCode: Int = 0,
    httpMessage: String = "",
    resultCode: Int = 0,
    resultMessage: String = "",
    responseBody: JsonObject? = null,
    cause: Throwable? = null
) : LeiaApiError(errorType, httpCode, httpMessage, resultCode, resultMessage, responseBody, cause) {

    companion object {
        @JvmStatic
        fun fromLeia(e: LeiaApiError): AzerothApiError {
            // When PatchProxy yields anything other than the PatchProxyResult class marker, that
            // value is returned as is and no copy is built.
            val patchProxyResult = PatchProxy.applyOneRefs(e, this, Companion::class.java, "1")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as AzerothApiError
            }
            return AzerothApiError(e.errorType, e.httpCode, e.httpMessage, e.resultCode, e.resultMessage, e.responseBody, e.cause)
        }
    }
}
