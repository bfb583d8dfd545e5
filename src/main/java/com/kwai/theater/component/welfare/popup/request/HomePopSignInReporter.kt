/*
 * Sends the home-popup sign-in claim. report() logs a task-start event, issues a
 * TaskFinishedReportRequest through the loader, and routes the response to the callback. The
 * callback first forwards success or error to the caller's listener, then queues an IO-thread task
 * that logs the outcome with CommercialReporter. The task id, token and idempotent id pass
 * unchanged from report() into the request and into every log call, so all events for one claim
 * share them.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.StringUtils2
import com.kwai.theater.utility.ThreadUtils
import org.json.JSONException
import org.json.JSONObject

object HomePopSignInReporter {
    /**
     * 领取上报
     */
    fun report(
        taskId: Int, taskToken: String,
        idempotentId: String,
        reportListener: HomePopSignInCallback
    ) {
        // Any exception thrown while logging the start or issuing the request goes to
        // ServiceProvider.reportException instead of propagating. In that case the listener gets
        // no callback.
        try {
            // The start event is logged before the request is sent, so it precedes the finish or
            // sign-in event. The four zeros are passed as literals here and in every later log
            // call.
            CommercialReporter.reportTaskStart(
                taskId, taskToken, 0, 0, 0, 0,
                idempotentId
            )
            HomePopSignInReportLoader(taskId, taskToken, idempotentId).request(
                HomePopSignInReportCallback(reportListener, taskId, taskToken, idempotentId)
            )
        } catch (e: Exception) {
            ServiceProvider.reportException(e)
        }
    }

    /**
     * 上报请求
     */
    class HomePopSignInReportLoader(
        private val taskId: Int,
        private val taskToken: String,
        private val idempotentId: String
    ) :
        NetworkRequest2<TaskFinishedReportRequest, HomePopSignInReportResultData>() {
        /**
         * The request body is built from the same three values that the callback later logs.
         */
        public override fun createRequest(): TaskFinishedReportRequest {
            return TaskFinishedReportRequest(
                taskId,
                taskToken,
                idempotentId
            )
        }

        @Throws(JSONException::class)
        public override fun parseData(dataBody: String): HomePopSignInReportResultData {
            val resultData = HomePopSignInReportResultData()
            resultData.parseJson(JSONObject(dataBody))
            return resultData
        }
    }

    /**
     * The listener is nullable and is checked before each use, although report() always passes
     * one.
     */
    class HomePopSignInReportCallback(
        private val callback: HomePopSignInCallback?, private val taskId: Int,
        private val taskToken: String,
        private val idempotentId: String
    ) :
        NetworkCallback<TaskFinishedReportRequest, HomePopSignInReportResultData>() {
        /**
         * The listener hears about the error first. The finish log is queued afterwards, even when
         * there is no listener.
         */
        override fun onError(req: TaskFinishedReportRequest, errorCode: Int, errorMsg: String?) {
            if (callback != null) {
                callback.onError(errorCode, errorMsg)
            }

            //上报失败
            val task: TaskRunnable =
                ReportErrorTask(taskId, taskToken, idempotentId, errorCode, errorMsg)
            // Logging runs on the IO thread, off the thread that delivered the network callback.
            ThreadUtils.runOnIoThread(task)
        }

        /**
         * On success the listener receives the parsed response before the outcome is logged.
         */
        override fun onSuccess(
            req: TaskFinishedReportRequest,
            response: HomePopSignInReportResultData
        ) {
            if (callback != null) {
                callback.onSuccess(response)
            }

            //上报成功
            val task: TaskRunnable =
                ReportSuccessTask(response, taskId, taskToken, idempotentId)
            ThreadUtils.runOnIoThread(task)
        }

        /**
         * Logs the task finish with the error code and message from the network layer.
         */
        class ReportErrorTask(
            private val taskId: Int, private val taskToken: String,
            private val idempotentId: String, private val code: Int,
            private val msg: String?
        ) : TaskRunnable() {
            public override fun doTask() {
                CommercialReporter.reportTaskFinish(
                    taskId, taskToken,
                    0, 0, 0, 0, idempotentId, code, msg
                )
            }
        }

        /**
         * Turns a successful response into a sign-in success or sign-in error log entry.
         */
        class ReportSuccessTask(
            private val data: HomePopSignInReportResultData, private val taskId: Int,
            private val taskToken: String,
            private val idempotentId: String
        ) : TaskRunnable() {
            public override fun doTask() {
                // Example: result 1, statusCode 0 and an empty errorMessage log success. Result 1
                // with statusCode 5 logs an error with 5 and errorMessage. A result other than 1
                // logs an error with the result and errorMsg.
                if (data.result == 1) {
                    if (StringUtils2.isEmpty(data.errorMessage) && data.statusCode == 0) {
                        //完成激励领取成功
                        CommercialReporter.reportSignInSuccess(
                            taskId, taskToken,
                            0, 0, 0, 0, idempotentId
                        )
                    } else {
                        //完成激励领取失败
                        CommercialReporter.reportSignInError(
                            taskId,
                            taskToken,
                            0,
                            0,
                            0,
                            0,
                            idempotentId,
                            data.statusCode,
                            data.errorMessage
                        )
                    }
                } else {
                    //完成激励领取失败
                    CommercialReporter.reportSignInError(
                        taskId,
                        taskToken,
                        0,
                        0,
                        0,
                        0,
                        idempotentId,
                        data.result,
                        data.errorMsg
                    )
                }
            }
        }
    }
}
