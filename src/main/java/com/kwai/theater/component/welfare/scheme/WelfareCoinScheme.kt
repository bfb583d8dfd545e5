/*
 * Sends two kinds of welfare requests and hands the results to optional listeners: a coin fetch
 * keyed by a string, and a task report that also logs events through CommercialTaskReporter. Each
 * public entry point builds a NetworkRequest2 loader and gives it a NetworkCallback. The loader
 * turns the response body into a result object through JSONObject. The callback wraps the outcome
 * in a TaskRunnable and posts it with ThreadUtils.post, so listeners run from that posted task
 * rather than inside the network callback. A task report logs a start event before the request,
 * then a failed, success or result-failed event once the posted task runs, after the listener has
 * been called.
 */
package com.kwai.theater.component.welfare.scheme

import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.listeners.WelfareCoinResultListener
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.commercial.CommercialTaskReporter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.StringUtils2
import com.kwai.theater.utility.ThreadUtils
import org.json.JSONObject

object WelfareCoinScheme {

    /**
     * Any exception thrown while building or starting the request goes to
     * ServiceProvider.reportException and is swallowed, and in that case the listener is never
     * called. A null listener still sends the request, but nobody hears the result.
     */
    fun fetchWelfareCoin(key: String, type: Int, listener: WelfareCoinResultListener?) {
        try {
            WelfareCoinLoader(key, type)
                .request(WelfareCoinCallback(listener))
        } catch (e: Exception) {
            ServiceProvider.reportException(e)
        }
    }

    /**
     * Uses the decimal text of the id as the key, so 42 becomes "42"; otherwise it is the same as
     * fetchWelfareCoin.
     */
    fun fetchWelfareCoinById(id: Long, type: Int, listener: WelfareCoinResultListener?) {
        fetchWelfareCoin(id.toString(), type, listener)
    }

    /**
     * rewardAmount is kept as text for the request but parsed to Long for every reporter call, so
     * it must hold a plain integer.
     */
    fun reportWelfareTask(
        type: Int,
        taskToken: String,
        taskId: Long,
        scene: Int,
        sourceId: String,
        rewardAmount: String,
        listener: ReportWelfareTaskFinishedListener?
    ) {
        try {
            // The start event is logged before the request is built. If rewardAmount is not an
            // integer, for example "1.5", toLong throws here, the catch reports it, and neither
            // the request nor the listener runs. The two zeros are fixed arguments that every
            // CommercialTaskReporter call in this object also passes.
            CommercialTaskReporter.reportTaskStart(
                type, taskToken, 0, 0, rewardAmount.toLong(), scene, taskId.toString()
            )

            // The callback gets the same type, token, amount, scene and id, so the later failed or
            // success event matches this start event.
            ReportWelfareTaskLoader(type, taskToken, taskId, scene, sourceId, rewardAmount)
                .request(ReportWelfareTaskCallback(
                    listener,
                    type,
                    taskToken,
                    rewardAmount,
                    scene,
                    taskId
                ))
        } catch (e: Exception) {
            ServiceProvider.reportException(e)
        }
    }

    /**
     * Adapter for callers holding a nullable token and numeric ids. A null token is sent as an
     * empty string, and sourceId and rewardAmount become their decimal text. For example 300
     * becomes "300", which reportWelfareTask parses back to 300 for the reporter.
     */
    fun reportWelfareTaskFinished(
        type: Int,
        taskToken: String?,
        taskId: Long,
        scene: Int,
        sourceId: Long,
        rewardAmount: Long,
        listener: ReportWelfareTaskFinishedListener?
    ) {
        reportWelfareTask(
            type,
            taskToken ?: "",
            taskId,
            scene,
            sourceId.toString(),
            rewardAmount.toString(),
            listener
        )
    }

    /**
     * Builds an InspirePendantTaskRequest from the key and type. parseData fills a new
     * WelfareCoinResultData from the body, and JSONObject throws JSONException when the body is
     * not a JSON object.
     */
    class WelfareCoinLoader(
        private val key: String, private val type: Int
    ) :
        NetworkRequest2<InspirePendantTaskRequest, WelfareCoinResultData>() {
        override fun createRequest() = InspirePendantTaskRequest(key, type)

        override fun parseData(dataBody: String): WelfareCoinResultData {
            val taskResultData = WelfareCoinResultData()
            taskResultData.parseJson(JSONObject(dataBody))

            return taskResultData
        }
    }

    /**
     * Carries every report field unchanged into InspireTaskReportRequest, with sourceId and
     * rewardAmount still as strings. parseData works like the coin loader's and yields a
     * ReportWelfareTaskFinishedResultData.
     */
    class ReportWelfareTaskLoader(
        private val type: Int,
        private val taskToken: String,
        private val taskId: Long,
        private val scene: Int,
        private val sourceId: String,
        private val rewardAmount: String
    ) :
        NetworkRequest2<InspireTaskReportRequest, ReportWelfareTaskFinishedResultData>() {
        override fun createRequest() =
            InspireTaskReportRequest(type, taskToken, taskId, scene, sourceId, rewardAmount)

        override fun parseData(dataBody: String): ReportWelfareTaskFinishedResultData {
            val taskResultData = ReportWelfareTaskFinishedResultData()
            taskResultData.parseJson(JSONObject(dataBody))

            return taskResultData
        }
    }

    /**
     * Turns each network outcome into a TaskRunnable posted with ThreadUtils.post, so the listener
     * call and error logging run from the posted task.
     */
    class WelfareCoinCallback(private val listener: WelfareCoinResultListener?) :
        NetworkCallback<InspirePendantTaskRequest, WelfareCoinResultData>() {
        override fun onError(request: InspirePendantTaskRequest, code: Int, errorMsg: String) {
            ThreadUtils.post(WelfareCoinErrorCallback(listener, code, errorMsg))
        }

        override fun onSuccess(request: InspirePendantTaskRequest, response: WelfareCoinResultData) {
            ThreadUtils.post(WelfareCoinSuccessCallback(listener, response))
        }

        class WelfareCoinErrorCallback(
            private val listener: WelfareCoinResultListener?,
            private val code: Int,
            private val errorMsg: String
        ) : TaskRunnable() {
            /**
             * The listener hears the error first, then CommercialReporter logs the same code and
             * message. A successful fetch logs nothing.
             */
            override fun doTask() {
                listener?.onError(code, errorMsg)
                CommercialReporter.reportError(code, errorMsg)
            }
        }

        class WelfareCoinSuccessCallback(
            private val listener: WelfareCoinResultListener?,
            private val response: WelfareCoinResultData
        ) : TaskRunnable() {
            override fun doTask() {
                listener?.onFinished(response)
            }
        }
    }

    /**
     * Keeps the report's fields so the posted task can log a commercial event that matches the
     * start event from reportWelfareTask.
     */
    class ReportWelfareTaskCallback(
        private val listener: ReportWelfareTaskFinishedListener?,
        private val type: Int,
        private val taskToken: String,
        private val rewardAmount: String,
        private val scene: Int,
        private val taskId: Long
    ) : NetworkCallback<InspireTaskReportRequest, ReportWelfareTaskFinishedResultData>() {
        override fun onError(request: InspireTaskReportRequest, code: Int, errorMsg: String) {
            ThreadUtils.post(
                ReportWelfareTaskErrorCallback(
                    listener,
                    code,
                    errorMsg,
                    type,
                    taskToken,
                    rewardAmount,
                    scene,
                    taskId
                )
            )
        }

        override fun onSuccess(
            request: InspireTaskReportRequest,
            response: ReportWelfareTaskFinishedResultData
        ) {
            ThreadUtils.post(
                ReportWelfareTaskSuccessCallback(
                    listener,
                    response,
                    type,
                    taskToken,
                    rewardAmount,
                    scene,
                    taskId
                )
            )
        }

        class ReportWelfareTaskErrorCallback(
            private val listener: ReportWelfareTaskFinishedListener?,
            private val code: Int,
            private val errorMsg: String,
            private val type: Int,
            private val taskToken: String,
            private val rewardAmount: String,
            private val scene: Int,
            private val taskId: Long
        ) : TaskRunnable() {
            /**
             * A transport or server error: the listener gets the code and message first, then
             * reportTaskFailed logs them together with the task's fields.
             */
            override fun doTask() {
                listener?.onError(code, errorMsg)
                CommercialTaskReporter.reportTaskFailed(
                    type,
                    taskToken,
                    0,
                    0,
                    rewardAmount.toLong(),
                    scene,
                    taskId.toString(),
                    code,
                    errorMsg
                )
            }
        }

        class ReportWelfareTaskSuccessCallback(
            private val listener: ReportWelfareTaskFinishedListener?,
            private val data: ReportWelfareTaskFinishedResultData,
            private val type: Int,
            private val taskToken: String,
            private val rewardAmount: String,
            private val scene: Int,
            private val taskId: Long
        ) : TaskRunnable() {
            /**
             * The listener is called with any parsed response before the outcome is judged, so it
             * also sees result-failed responses. Example: result 1 with an empty errorMessage and
             * statusCode 0 logs a success. Result 1 with statusCode 7 logs a result failure
             * carrying 7 and errorMessage. Result 0 logs a result failure carrying 0 and errorMsg.
             */
            override fun doTask() {
                listener?.onFinished(data)
                // Only a result of 1 with no error message and status 0 counts as a success
                try {
                    if (data.result == 1) {
                        if (StringUtils2.isEmpty(data.errorMessage) && data.statusCode == 0) {
                            CommercialTaskReporter.reportTaskSuccess(
                                type,
                                taskToken,
                                0,
                                0,
                                rewardAmount.toLong(),
                                scene,
                                taskId.toString()
                            )
                        } else {
                            CommercialTaskReporter.reportTaskResultFailed(
                                type,
                                taskToken,
                                0,
                                0,
                                rewardAmount.toLong(),
                                scene,
                                taskId.toString(),
                                data.statusCode,
                                data.errorMessage
                            )
                        }
                    } else {
                        CommercialTaskReporter.reportTaskResultFailed(
                            type,
                            taskToken,
                            0,
                            0,
                            rewardAmount.toLong(),
                            scene,
                            taskId.toString(),
                            data.result,
                            data.errorMsg
                        )
                    }
                } catch (e: Throwable) {
                    // Anything thrown while logging, such as from a non-numeric rewardAmount, is
                    // reported here and does not affect the listener call above.
                    ServiceProvider.reportException(e)
                }
            }
        }
    }
}
