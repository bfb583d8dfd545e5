/*
 * Sends a share-report request built from a share text and hands the parsed
 * UserAssistanceResultData, or an error code and message, to an optional caller callback.
 * AssistanceDataRequest supplies the ShareReportRequest and turns the response body into result
 * data. AssistanceRequestCallback receives the outcome and reposts it to the main thread through
 * small TaskRunnable wrappers, so the caller's callback runs there.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.ThreadUtils
import org.json.JSONObject

object UserAssistanceRequester {

    /**
     * 请求用户态所需数据
     */
    fun requestUserAssistance(shareText: String, callback: UserAssistanceCallback?) {
        try {
            // Anything thrown while building or starting the request is reported and swallowed,
            // and the callback then gets neither onError nor onSuccess.
            AssistanceDataRequest(shareText).execute(AssistanceRequestCallback(callback))
        } catch (e: Exception) {
            ServiceProvider.reportError(e)
        }
    }

    /**
     * 请求回调
     */
    private class AssistanceRequestCallback(private val callback: UserAssistanceCallback?) :
        NetworkCallback<ShareReportRequest, UserAssistanceResultData>() {

        override fun onError(request: ShareReportRequest, code: Int, message: String?) {
            // Both outcomes are posted to the main thread rather than run on the calling thread.
            // The null check on the callback happens only when the posted task runs.
            ThreadUtils.runOnMainThread(ErrorCallbackTask(callback, code, message))
        }

        override fun onSuccess(
            request: ShareReportRequest,
            response: UserAssistanceResultData
        ) {
            ThreadUtils.runOnMainThread(SuccessCallbackTask(callback, response))
        }

        // 异步任务数据失败
        private class ErrorCallbackTask(
            private val callback: UserAssistanceCallback?,
            private val code: Int,
            private val message: String?
        ) : TaskRunnable() {
            override fun doTask() {
                callback?.onError(code, message)
            }
        }

        // 异步任务数据请求成功
        private class SuccessCallbackTask(
            private val callback: UserAssistanceCallback?,
            private val data: UserAssistanceResultData
        ) : TaskRunnable() {
            override fun doTask() {
                callback?.onSuccess(data)
            }
        }
    }

    /**
     * 网络请求
     */
    private class AssistanceDataRequest(private val shareText: String) :
        NetworkRequest2<ShareReportRequest, UserAssistanceResultData>() {

        override fun createRequest(): ShareReportRequest {
            return ShareReportRequest(shareText)
        }

        /**
         * A body that is not a JSON object makes the JSONObject constructor throw JSONException
         * before parseJson is reached.
         */
        override fun parseData(dataBody: String): UserAssistanceResultData {
            val assistanceResultData = UserAssistanceResultData()
            assistanceResultData.parseJson(JSONObject(dataBody))
            return assistanceResultData
        }
    }

}
