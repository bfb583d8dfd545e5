/*
 * Sends two welfare requests through the Networking framework: one fetches pendant (coin) info for
 * a tube feed, the other reports that a welfare task was finished. The public entry points turn
 * numeric ids into strings and a null token into an empty string, then call private methods. Each
 * private method builds an anonymous Networking subclass, parses the JSON body into a result
 * object and passes the outcome to the caller's listener through Utils.runOnUiThread. The task
 * report also logs reward events before the request and after its outcome. No state is kept
 * between calls, so calls may come in any order.
 */
package com.kwai.theater.component.welfare.scheme

import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.listeners.RequestWelfareCoinListener
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import org.json.JSONObject

/**
 * Stateless singleton: every call builds its own request object and its own listener adapter.
 */
object WelfareFloatTaskManager {
    /**
     * Only adapts types: the feed id becomes its decimal string, so 987 becomes "987".
     */
    fun getWelfarePendantInfo(
        tubeFeedId: Long,
        watchedTimeSeconds: Int,
        listener: RequestWelfareCoinListener?
    ) {
        getPendantInfo(tubeFeedId.toString(), watchedTimeSeconds, listener)
    }

    /**
     * Parameters are renamed on the way down: passThroughSignature becomes idempotentId,
     * groupIndex becomes cd and episodeId becomes photoId.
     */
    fun reportWelfareTaskFinished(
        taskId: Int,
        taskToken: String?,
        passThroughSignature: Long,
        groupIndex: Int,
        tubeFeedId: Long,
        episodeId: Long,
        listener: ReportWelfareTaskFinishedListener?
    ) {
        // A null taskToken is sent as "", so the request and every log event always get a non-null
        // token.
        reportTaskFinished(
            taskId,
            taskToken ?: "",
            passThroughSignature,
            groupIndex,
            tubeFeedId.toString(),
            episodeId.toString(),
            listener
        )
    }

    /**
     * Forwards the feed id string and the watch time unchanged into a one-off
     * WelfarePendantInfoRequest.
     */
    private fun getPendantInfo(
        feedId: String,
        watchTubeTime: Int,
        listener: RequestWelfareCoinListener?
    ) {
        // Catches exceptions thrown while building or issuing the request and reports them instead
        // of letting them reach the caller. The listener is not called in that case.
        try {
            object :
                Networking<WelfarePendantInfoRequest, WelfareCoinResultData>() {
                override fun createRequest(): WelfarePendantInfoRequest {
                    return WelfarePendantInfoRequest(feedId, watchTubeTime)
                }

                /**
                 * A body that is not valid JSON makes the JSONObject constructor throw; what
                 * happens then is up to Networking.
                 */
                override fun parseData(dataBody: String): WelfareCoinResultData {
                    val result = WelfareCoinResultData()
                    result.parseJson(JSONObject(dataBody))
                    return result
                }
            }
                .request(object :
                    RequestListenerAdapter<WelfarePendantInfoRequest, WelfareCoinResultData>() {
                    override fun onError(
                        request: WelfarePendantInfoRequest,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // On error the listener is told first, then the failure is logged with the
                        // same code and message.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onError(errorCode, errorMsg)
                                KCLogReporter.reportWelfarePendantGetInfoFail(errorCode, errorMsg)
                            }
                        })
                    }

                    override fun onSuccess(
                        request: WelfarePendantInfoRequest,
                        response: WelfareCoinResultData
                    ) {
                        // Success is passed through unchanged, with no logging and no check of the
                        // response fields.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onSuccess(response)
                            }
                        })
                    }
                })
        } catch (exception: Exception) {
            ServiceProvider.reportSdkCaughtException(exception)
        }
    }

    /**
     * Order matters: log the award start, send the report, then send the outcome to the listener
     * and to award logging.
     */
    private fun reportTaskFinished(
        taskId: Int,
        taskToken: String,
        idempotentId: Long,
        cd: Int,
        feedId: String,
        photoId: String,
        listener: ReportWelfareTaskFinishedListener?
    ) {
        try {
            // The start event is logged before the request is built. If this throws, the catch at
            // the end skips the request and the listener is never called. photoId.toLong() parses
            // back the string made from episodeId, so "12345" gives 12345L.
            WelfareRewardKCLogUtil.reportAwardStart(
                taskId,
                taskToken,
                0,
                0,
                photoId.toLong(),
                cd,
                idempotentId.toString()
            )

            object :
                Networking<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
                override fun createRequest(): WelfareCoinFloatReportRequest {
                    return WelfareCoinFloatReportRequest(
                        taskId,
                        taskToken,
                        idempotentId,
                        cd,
                        feedId,
                        photoId
                    )
                }

                override fun parseData(dataBody: String): ReportWelfareTaskFinishedResultData {
                    val result = ReportWelfareTaskFinishedResultData()
                    result.parseJson(JSONObject(dataBody))
                    return result
                }
            }
                .request(object :
                    RequestListenerAdapter<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
                    override fun onError(
                        request: WelfareCoinFloatReportRequest,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // Each award log call here and below carries the same task id, token, the
                        // two zeros, photo id, cd and idempotent id as the start event, so the
                        // events line up.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onError(errorCode, errorMsg)
                                WelfareRewardKCLogUtil.reportAwardHttpError(
                                    taskId,
                                    taskToken,
                                    0,
                                    0,
                                    photoId.toLong(),
                                    cd,
                                    idempotentId.toString(),
                                    errorCode,
                                    errorMsg
                                )
                            }
                        })
                    }

                    override fun onSuccess(
                        request: WelfareCoinFloatReportRequest,
                        response: ReportWelfareTaskFinishedResultData
                    ) {
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                // The listener is called outside the try and before any outcome
                                // logging, so a failure in the logging below cannot keep it from
                                // getting the response.
                                listener?.onSuccess(response)
                                try {
                                    // The outcome is sorted three ways. Result 1 with a passing
                                    // message check and statusCode 0 logs success. Result 1 that
                                    // fails either check logs an API error with statusCode and
                                    // errorMessage. Any other result logs an API error with result
                                    // itself and errorMsg.
                                    if (response.result == 1) {
                                        // Both conditions must hold. For example, result 1 with
                                        // statusCode 7 logs an API error with code 7 even when the
                                        // message check passes.
                                        if (StringUtil.isNullString(response.errorMessage) && response.statusCode == 0) {
                                            // 成功
                                            WelfareRewardKCLogUtil.reportAwardSuccess(
                                                taskId,
                                                taskToken,
                                                0,
                                                0,
                                                photoId.toLong(),
                                                cd,
                                                idempotentId.toString()
                                            )
                                        } else {
                                            // 有错误信息
                                            WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                                taskId,
                                                taskToken,
                                                0,
                                                0,
                                                photoId.toLong(),
                                                cd,
                                                idempotentId.toString(),
                                                response.statusCode,
                                                response.errorMessage
                                            )
                                        }
                                    } else {
                                        // 网络成功，但是api失败
                                        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                            taskId,
                                            taskToken,
                                            0,
                                            0,
                                            photoId.toLong(),
                                            cd,
                                            idempotentId.toString(),
                                            response.result,
                                            response.errorMsg
                                        )
                                    }
                                } catch (throwable: Throwable) {
                                    // Throwables from the log calls are reported here rather than
                                    // thrown out of the posted runnable.
                                    ServiceProvider.reportSdkCaughtException(throwable)
                                }
                            }
                        })
                    }
                })
        } catch (exception: Exception) {
            // Covers exceptions from the start log and from building or issuing the request. The
            // listener is not called in that case.
            ServiceProvider.reportSdkCaughtException(exception)
        }
    }
}
