/*
 * Sends the user-assistance report for a piece of share text and hands the parsed
 * UserAssistanceResultData, or the error, to an optional listener. An inline Networking subclass
 * creates the UserAssistanceRequest and parses the raw body through
 * UserAssistanceResultData.parseJson. The adapter then posts either outcome to the UI thread
 * before calling the listener.
 */
package com.kwai.theater.component.task.popup.request

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONObject

object UserAssistanceRequestManager {
    /**
     * listener may be null; the request still runs and its result is dropped.
     */
    fun reportUserAssistance(shareText: String, listener: UserAssistanceResultListener?) {
        try {
            object : Networking<UserAssistanceRequest, UserAssistanceResultData>() {
                override fun createRequest() = UserAssistanceRequest(shareText)
                override fun parseData(dataStr: String) =
                    UserAssistanceResultData().apply {
                        parseJson(JSONObject(dataStr))
                    }
            }.request(object :
                RequestListenerAdapter<UserAssistanceRequest, UserAssistanceResultData>() {
                override fun onError(request: UserAssistanceRequest, errorCode: Int, errorMsg: String?) {
                    // Both callbacks move to the UI thread through SafeRunnable before the
                    // listener is called. Unlike the sign-in report, no receive-award records are
                    // logged.
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener?.onError(errorCode, errorMsg)
                        }
                    })
                }

                override fun onSuccess(
                    request: UserAssistanceRequest,
                    response: UserAssistanceResultData
                ) {
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener?.onSuccess(response)
                        }
                    })
                }
            })
        } catch (e: java.lang.Exception) {
            // Exceptions thrown while building or starting the request are reported to
            // ServiceProvider rather than thrown to the caller.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
