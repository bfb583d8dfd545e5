/*
 * Sends the share-text report. A one-off Networking object builds UserAssistanceRequest and parses
 * the body into UserAssistanceResultData. Both the error and the success callbacks are moved onto
 * the UI thread before the optional listener is called. Unlike the sign-in report, no logging
 * events are sent.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONException
import org.json.JSONObject

object UserAssistanceRequestManager {
    fun reportUserAssistance(
        shareText: String,
        listener: UserAssistanceResultListener?
    ) {
        // An exception while setting up or starting the request is reported through
        // ServiceProvider and not rethrown, so the listener may get no callback.
        try {
            object : Networking<UserAssistanceRequest, UserAssistanceResultData>() {
                override fun createRequest(): UserAssistanceRequest {
                    return UserAssistanceRequest(shareText)
                }

                /**
                 * Malformed JSON in the body throws JSONException from here; errors inside the
                 * decrypted payload are caught by parseJson.
                 */
                @Throws(JSONException::class)
                override fun parseData(dataBody: String): UserAssistanceResultData {
                    val homePopupSignInRR = UserAssistanceResultData()
                    homePopupSignInRR.parseJson(JSONObject(dataBody))
                    return homePopupSignInRR
                }
            }.request(object :
                RequestListenerAdapter<UserAssistanceRequest, UserAssistanceResultData>() {
                override fun onError(request: UserAssistanceRequest, errorCode: Int, errorMsg: String?) {
                    Utils.runOnUiThread(object: SafeRunnable() {
                        override fun doTask() {
                            listener?.onError(errorCode, errorMsg)
                        }
                    })
                }

                override fun onSuccess(
                    request: UserAssistanceRequest,
                    response: UserAssistanceResultData
                ) {
                    // A success here means only that the body parsed; the listener must still
                    // check result and the parsed fields.
                    Utils.runOnUiThread(object: SafeRunnable() {
                        override fun doTask() {
                            listener?.onSuccess(response)
                        }
                    })
                }
            })
        } catch (e: Exception) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
