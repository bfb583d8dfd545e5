/*
 * Wraps two network calls in a stateless singleton: one fetches a task list for a Uri, and the
 * other reports that a task has finished. Each public method hands off to a private one. That
 * method builds an anonymous Networking subclass that creates the request, parses the response
 * body with parseJson, and sends it with a RequestListenerAdapter. Both success and error results
 * are posted to the UI thread through a SafeRunnable before the optional listener is called.
 * Exceptions thrown synchronously while building or starting a request are reported through
 * ServiceProvider and never reach the caller, and in that case the listener gets no callback.
 */
package com.kwai.theater.component.welfare.scheme

import android.net.Uri
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.listeners.RequestTaskListener
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONException
import org.json.JSONObject

object TrafficRedirectionTaskManager {
    private fun getTaskList(uri: Uri?, listener: RequestTaskListener?) {
        try {
            object : Networking<TrafficRedirectionRequest, TaskResultData>() {
                override fun createRequest(): TrafficRedirectionRequest {
                    // The uri is handed to TrafficRedirectionRequest as it is, including when it
                    // is null.
                    return TrafficRedirectionRequest(uri)
                }

                @Throws(JSONException::class)
                override fun parseData(dataBody: String): TaskResultData {
                    // A body that is not valid JSON makes the JSONObject constructor throw
                    // JSONException. parseData declares it rather than handling it, so Networking
                    // decides what happens next.
                    return TaskResultData().apply { parseJson(JSONObject(dataBody)) }
                }
            }.request(object :
                RequestListenerAdapter<TrafficRedirectionRequest, TaskResultData>() {
                override fun onError(
                    request: TrafficRedirectionRequest,
                    errorCode: Int,
                    errorMsg: String
                ) {
                    // Moves delivery onto the UI thread so that listener code may touch views.
                    // Because the listener call is null-safe, a null listener simply drops the
                    // result.
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener?.onError(errorCode, errorMsg)
                        }
                    })
                }

                override fun onSuccess(
                    request: TrafficRedirectionRequest,
                    response: TaskResultData
                ) {
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener?.onSuccess(response)
                        }
                    })
                }
            })
        } catch (e: Exception) {
            // Only failures raised before request() returns land here. The listener is not told,
            // so a caller waiting on it gets no answer.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    private fun reportTaskFinished(
        taskId: Int,
        taskToken: String,
        taskType: Int,
        stage: Int,
        startTaskTime: Long,
        listener: ReportTaskFinishedListener?
    ) {
        try {
            // Follows the same pattern as getTaskList. The five arguments are captured by the
            // anonymous object and only read when Networking calls createRequest.
            object : Networking<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData>() {
                override fun createRequest(): TrafficRedirectionTaskFinishedRequest {
                    return TrafficRedirectionTaskFinishedRequest(
                        taskId,
                        taskToken,
                        taskType,
                        stage,
                        startTaskTime
                    )
                }

                @Throws(JSONException::class)
                override fun parseData(dataBody: String): ReportTaskFinishedResultData {
                    // Parse failures are left to Networking, just as in getTaskList.
                    return ReportTaskFinishedResultData().apply { parseJson(JSONObject(dataBody)) }
                }
            }.request(object :
                RequestListenerAdapter<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData>() {
                override fun onError(
                    request: TrafficRedirectionTaskFinishedRequest,
                    errorCode: Int,
                    errorMsg: String
                ) {
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener?.onError(errorCode, errorMsg)
                        }
                    })
                }

                override fun onSuccess(
                    request: TrafficRedirectionTaskFinishedRequest,
                    response: ReportTaskFinishedResultData
                ) {
                    // Success is also delivered on the UI thread, so onSuccess and onError arrive
                    // on the same thread.
                    Utils.runOnUiThread(object : SafeRunnable() {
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

    /**
     * Public entry point that adds nothing over getTaskList, so any change to the request flow
     * belongs there.
     */
    fun getTrafficRedirectionTaskList(uri: Uri?, listener: RequestTaskListener?) {
        getTaskList(uri, listener)
    }

    fun reportTrafficRedirectionTaskFinished(
        taskId: Int,
        taskToken: String,
        taskType: Int,
        stage: Int,
        startTaskTime: Long,
        listener: ReportTaskFinishedListener?
    ) {
        // Passes the arguments through unchanged and in the same order. Reordering the parameters
        // here would silently swap the three Int values taskId, taskType and stage.
        reportTaskFinished(taskId, taskToken, taskType, stage, startTaskTime, listener)
    }
}
