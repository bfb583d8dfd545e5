/*
 * Sends a bind-status update request and passes its result to a BindKwaiCallback. Each call builds
 * a new UpdateBindKwaiStatusTask from a status and a bind type. The task creates an
 * UpdateBindKwaiStatusRequest and parses the response string into an EmptyResultData.
 * BindKwaiResultCallback then forwards either the error code and message or a bare success.
 * bindKwai is a shortcut that sends status 1 with bind type 1.
 */
package com.kwai.theater.component.base.bindkwai

import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.network.core.network.EmptyResultData
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import org.json.JSONObject

object BindKwaiManager {
    fun bindKwai(callback: BindKwaiCallback) {
        requestBindKwai(1, 1, callback)
        // The flag is set as soon as the request is sent, before any result reaches the callback
        // and whatever that result is.
        SdkVersion.bindKwaiRequested = true
    }

    fun requestBindKwai(status: Int, bindType: Int, callback: BindKwaiCallback) {
        UpdateBindKwaiStatusTask(status, bindType)
            .request(BindKwaiResultCallback(callback))
    }

    private class UpdateBindKwaiStatusTask(private val status: Int, private val bindType: Int) :
        NetworkRequest2<UpdateBindKwaiStatusRequest, EmptyResultData>() {
        override fun createRequest(): UpdateBindKwaiStatusRequest {
            return UpdateBindKwaiStatusRequest(status, bindType)
        }

        override fun parseData(json: String?): EmptyResultData {
            val resultData = EmptyResultData()
            // A response body that is not a JSON object makes the JSONObject constructor throw
            // here.
            resultData.parseJson(JSONObject(json))
            return resultData
        }
    }

    private class BindKwaiResultCallback(private val callback: BindKwaiCallback) :
        NetworkCallback<UpdateBindKwaiStatusRequest, EmptyResultData>() {
        override fun onError(
            request: UpdateBindKwaiStatusRequest,
            code: Int,
            msg: String?
        ) {
            callback.onBindKwaiError(code, msg)
        }

        override fun onSuccess(
            request: UpdateBindKwaiStatusRequest,
            response: EmptyResultData
        ) {
            // The parsed response is not passed on, so the callback learns only that the request
            // succeeded.
            callback.onBindKwaiSuccess()
        }
    }
}
