/*
 * Fetches pendant task info for an optional Uri and reports a task's status, passing each result
 * to an optional listener. Each entry point builds a NetworkRequest2 loader and pairs it with a
 * NetworkCallback. The loader parses the response body into a result object through JSONObject,
 * and the callback posts a TaskRunnable with ThreadUtils.post that calls the listener. Unlike
 * WelfareCoinScheme, nothing here logs commercial events, so the listeners are the only consumers
 * of results.
 */
package com.kwai.theater.component.welfare.scheme

import android.net.Uri
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.listeners.TaskResultListener
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.ThreadUtils
import org.json.JSONObject

object WelfareTaskScheme {

    /**
     * The Uri may be null and is passed as is into PendantTaskInfoRequest. Exceptions while
     * starting the request go to ServiceProvider.reportException, and the listener is then never
     * called.
     */
    fun fetchTask(uri: Uri?, listener: TaskResultListener?) {
        try {
            FetchTaskLoader(uri)
                .request(FetchTaskCallback(listener))
        } catch (e: Exception) {
            ServiceProvider.reportException(e)
        }
    }

    /**
     * A second name for fetchTask; both go through the same loader and callback.
     */
    fun requestTask(uri: Uri?, listener: TaskResultListener?) {
        fetchTask(uri, listener)
    }

    /**
     * All fields go unchanged into PendantTaskReportRequest, and rewardAmount stays a Long here,
     * unlike the string amount in WelfareCoinScheme's report. Failures while starting the request
     * are reported and swallowed, and the listener is not called.
     */
    fun reportTaskFinished(
        type: Int,
        taskToken: String,
        scene: Int,
        status: Int,
        rewardAmount: Long,
        listener: ReportTaskFinishedListener?
    ) {
        try {
            ReportTaskLoader(type, taskToken, scene, status, rewardAmount)
                .request(ReportTaskCallback(listener))
        } catch (e: Exception) {
            ServiceProvider.reportException(e)
        }
    }

    /**
     * A second name for reportTaskFinished, with the same parameters in the same order.
     */
    fun reportTask(
        type: Int,
        taskToken: String,
        scene: Int,
        status: Int,
        rewardAmount: Long,
        listener: ReportTaskFinishedListener?
    ) {
        reportTaskFinished(type, taskToken, scene, status, rewardAmount, listener)
    }

    class FetchTaskLoader(
        private val uri: Uri?
    ) : NetworkRequest2<PendantTaskInfoRequest, TaskResultData>() {
        override fun createRequest() = PendantTaskInfoRequest(uri)

        /**
         * JSONObject throws JSONException when the body is not a JSON object. A new TaskResultData
         * is filled on every call.
         */
        override fun parseData(dataBody: String): TaskResultData {
            val taskResultData = TaskResultData()
            taskResultData.parseJson(JSONObject(dataBody))

            return taskResultData
        }
    }

    class ReportTaskLoader(
        private val type: Int,
        private val taskToken: String,
        private val scene: Int,
        private val status: Int,
        private val rewardAmount: Long
    ) :
        NetworkRequest2<PendantTaskReportRequest, ReportTaskFinishedResultData>() {
        override fun createRequest() = PendantTaskReportRequest(type, taskToken, scene, status, rewardAmount)

        override fun parseData(dataBody: String): ReportTaskFinishedResultData {
            val taskResultData = ReportTaskFinishedResultData()
            taskResultData.parseJson(JSONObject(dataBody))

            return taskResultData
        }
    }

    /**
     * Each outcome becomes a posted TaskRunnable, so listener calls happen in the posted task.
     * Errors pass only the code and message to the listener, not the request.
     */
    class FetchTaskCallback(private val listener: TaskResultListener?) :
        NetworkCallback<PendantTaskInfoRequest, TaskResultData>() {
        override fun onError(request: PendantTaskInfoRequest, code: Int, errorMsg: String) {
            ThreadUtils.post(FetchTaskErrorCallback(listener, code, errorMsg))
        }

        override fun onSuccess(request: PendantTaskInfoRequest, response: TaskResultData) {
            ThreadUtils.post(FetchTaskSuccessCallback(listener, response))
        }

        class FetchTaskErrorCallback(
            private val listener: TaskResultListener?,
            private val code: Int,
            private val errorMsg: String
        ) : TaskRunnable() {
            override fun doTask() {
                listener?.onError(code, errorMsg)
            }
        }

        class FetchTaskSuccessCallback(
            private val listener: TaskResultListener?,
            private val response: TaskResultData
        ) : TaskRunnable() {
            override fun doTask() {
                listener?.onFinished(response)
            }
        }
    }

    /**
     * Success reaches the listener through onSuccess, while the fetch callbacks use onFinished.
     * With a null listener, both posted tasks do nothing.
     */
    class ReportTaskCallback(
        private val listener: ReportTaskFinishedListener?
    ) : NetworkCallback<PendantTaskReportRequest, ReportTaskFinishedResultData>() {
        override fun onError(request: PendantTaskReportRequest, code: Int, errorMsg: String) {
            ThreadUtils.post(ReportTaskErrorCallback(listener, code, errorMsg))
        }

        override fun onSuccess(request: PendantTaskReportRequest, response: ReportTaskFinishedResultData) {
            ThreadUtils.post(ReportTaskSuccessCallback(listener, response))
        }

        class ReportTaskErrorCallback(
            private val listener: ReportTaskFinishedListener?,
            private val code: Int,
            private val errorMsg: String
        ) : TaskRunnable() {
            override fun doTask() {
                listener?.onError(code, errorMsg)
            }
        }

        class ReportTaskSuccessCallback(
            private val listener: ReportTaskFinishedListener?,
            private val data: ReportTaskFinishedResultData
        ) : TaskRunnable() {
            override fun doTask() {
                listener?.onSuccess(data)
            }
        }
    }
}
