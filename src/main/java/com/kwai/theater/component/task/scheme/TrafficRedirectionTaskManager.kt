/*
 * Wraps two network calls for traffic-redirection tasks: fetching a task list for a scheme Uri and
 * reporting a task stage as finished. Each public method forwards to a private one that builds an
 * anonymous Networking subclass, whose createRequest builds the request and whose parseData fills
 * a result object from the JSON body, and then starts it with a listener adapter. Success and
 * error are both reposted to the UI thread inside a SafeRunnable before reaching the caller's
 * optional listener. Exceptions thrown synchronously inside the try are reported to
 * ServiceProvider instead of being rethrown.
 */
package com.kwai.theater.component.task.scheme

import android.net.Uri
import com.kwai.theater.component.task.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.task.scheme.listeners.RequestTaskListener
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONObject

object TrafficRedirectionTaskManager {

    /**
     * A null listener still sends the request, but its result is dropped.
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
        // All values are passed through unchanged to the request constructor.
        reportTaskFinished(taskId, taskToken, taskType, stage, startTaskTime, listener)
    }

    private fun getTaskList(schemeUri: Uri?, listener: RequestTaskListener?) {
        try {
            object : Networking<TrafficRedirectionRequest, TaskResultData>() {
                override fun createRequest(): TrafficRedirectionRequest {
                    // schemeUri may be null and is passed to the request as is.
                    return TrafficRedirectionRequest(schemeUri)
                }

                override fun parseData(dataBody: String): TaskResultData {
                    val response = TaskResultData()
                    // The whole body is read as one JSON object, and TaskResultData.parseJson
                    // fills the response fields from it.
                    response.parseJson(JSONObject(dataBody))
                    return response
                }
            }.also {
                // The request is started on the same instance just built; the object is not kept
                // anywhere.
                it.request(object :
                    RequestListenerAdapter<TrafficRedirectionRequest, TaskResultData>() {
                    override fun onError(
                        request: TrafficRedirectionRequest,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // Posting to the UI thread means listeners can update views, whatever
                        // thread the network callback arrives on.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                // The safe call means a null listener silently ignores the error.
                                listener?.onError(errorCode, errorMsg)
                            }
                        })
                    }

                    override fun onSuccess(request: TrafficRedirectionRequest, response: TaskResultData) {
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onSuccess(response)
                            }
                        })
                    }
                })
            }
        } catch (e: Exception) {
            // The exception is reported and swallowed, so in that case the caller gets no callback
            // at all.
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
            object : Networking<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData>() {
                override fun createRequest(): TrafficRedirectionTaskFinishedRequest {
                    // The five values captured at call time make up the whole report.
                    return TrafficRedirectionTaskFinishedRequest(taskId, taskToken, taskType, stage, startTaskTime)
                }

                override fun parseData(dataBody: String): ReportTaskFinishedResultData {
                    val response = ReportTaskFinishedResultData()
                    // Parsing follows the same pattern as the task list: one JSON object given to
                    // parseJson.
                    response.parseJson(JSONObject(dataBody))
                    return response
                }
            }.also {
                it.request(object :
                    RequestListenerAdapter<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData>() {
                    override fun onError(
                        request: TrafficRedirectionTaskFinishedRequest,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // As with the task list, errors are moved to the UI thread before the
                        // listener sees them.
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
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onSuccess(response)
                            }
                        })
                    }
                })
            }
        } catch (e: Exception) {
            // As with getTaskList, a synchronous failure leaves the listener without any callback.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
