/*
 * Sends the user's Kwai-account bind status to the server and reports the outcome through a
 * BindKwaiStatusCallback. reportBindKwaiStatus builds an UpdateBindKwaiStatusRequest from its two
 * ints, parses the reply as EmptyResultData, and maps the listener's error and success to the
 * callback's failed and success methods. reportBindKwaiFromTask is a fixed (1, 1) entry point that
 * also sets a runtime flag.
 */
package com.kwai.theater.component.base.bindkwai

import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.network.core.network.EmptyResultData
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import org.json.JSONException
import org.json.JSONObject

object BindKwaiStatusReporter {
    fun reportBindKwaiFromTask(callback: BindKwaiStatusCallback) {
        reportBindKwaiStatus(1, 1, callback)
        // The flag is set without waiting for the callback, so it does not depend on whether the
        // report succeeds.
        AppEnv.boundKwaiAccountDuringRuntime = true
    }

    fun reportBindKwaiStatus(
        bindEvent: Int,
        bindEnterSource: Int,
        callback: BindKwaiStatusCallback
    ) {
        object : Networking<UpdateBindKwaiStatusRequest, EmptyResultData>() {
            override fun createRequest(): UpdateBindKwaiStatusRequest {
                return UpdateBindKwaiStatusRequest(bindEvent, bindEnterSource)
            }

            @Throws(JSONException::class)
            override fun parseData(result: String?): EmptyResultData {
                val response = EmptyResultData()
                // A malformed body makes JSONObject throw JSONException, which parseData declares
                // rather than catches.
                response.parseJson(JSONObject(result))
                return response
            }
        }.request(object : RequestListenerAdapter<UpdateBindKwaiStatusRequest, EmptyResultData>() {
            override fun onError(
                request: UpdateBindKwaiStatusRequest,
                errorCode: Int,
                errorMsg: String?
            ) {
                callback.onBindKwaiFailed(errorCode, errorMsg)
            }

            override fun onSuccess(
                request: UpdateBindKwaiStatusRequest,
                response: EmptyResultData
            ) {
                callback.onBindKwaiSuccess()
            }
        })
    }
}
