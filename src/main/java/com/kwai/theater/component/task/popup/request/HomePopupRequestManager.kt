/*
 * Sends the sign-in completion report and records each stage of it through
 * KCLogReporter.reportReceiveAward. A receive-award record with status 1 is logged first. Then an
 * inline Networking subclass builds a HomePopSignInReportRequest and parses the raw body into
 * HomePopSignInReportResultData. The adapter passes the outcome to the listener and logs status 2
 * on success or 3 on error.
 */
package com.kwai.theater.component.task.popup.request

import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONObject

object HomePopupRequestManager {
    fun reportSignInTask(
        taskId: Int,
        taskToken: String,
        idempotentId: String,
        listener: SignInRequestResultListener
    ) {
        try {
            // All three records carry the same taskId, taskToken and idempotentId and differ only
            // in status.
            KCLogReporter.reportReceiveAward(
                ReceiveAwardReportMsg.obtain()
                    .setStatus(1)
                    .setTaskId(taskId)
                    .setTaskToken(taskToken)
                    .setIdempotentId(idempotentId)
            )
            // createRequest and parseData are defined inline, so the request and response types
            // stay paired. parseData hands the whole body to parseJson, which reads the data field
            // itself.
            object : Networking<HomePopSignInReportRequest, HomePopSignInReportResultData>() {
                override fun createRequest() = HomePopSignInReportRequest(taskId, taskToken, idempotentId)
                override fun parseData(dataStr: String) =
                    HomePopSignInReportResultData().apply {
                        parseJson(JSONObject(dataStr))
                    }
            }.request(object :
                RequestListenerAdapter<HomePopSignInReportRequest, HomePopSignInReportResultData>() {
                override fun onError(
                    request: HomePopSignInReportRequest,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    // The listener is called directly on whichever thread delivers this callback.
                    // Only the follow-up log record is posted to the UI thread, so the listener
                    // runs before that record is written.
                    listener?.onError(errorCode, errorMsg)
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            KCLogReporter.reportReceiveAward(
                                ReceiveAwardReportMsg.obtain()
                                    .setStatus(3)
                                    .setTaskId(taskId)
                                    .setTaskToken(taskToken)
                                    .setIdempotentId(idempotentId)
                            )
                        }
                    })
                }

                override fun onSuccess(
                    request: HomePopSignInReportRequest,
                    response: HomePopSignInReportResultData
                ) {
                    // On success the order is the same: the listener first, then a status 2 record
                    // posted to the UI thread.
                    listener?.onSuccess(response)
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            KCLogReporter.reportReceiveAward(
                                ReceiveAwardReportMsg.obtain()
                                    .setStatus(2)
                                    .setTaskId(taskId)
                                    .setTaskToken(taskToken)
                                    .setIdempotentId(idempotentId)
                            )
                        }
                    })
                }
            })
        } catch (e: java.lang.Exception) {
            // Exceptions thrown while logging or starting the request are reported here instead of
            // reaching the caller. If one is thrown before the request starts, the listener is
            // never called.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
