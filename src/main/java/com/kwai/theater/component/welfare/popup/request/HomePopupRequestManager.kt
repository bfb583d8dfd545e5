/*
 * Runs the home popup sign-in report from start to end. It logs an award-start event, sends
 * HomePopSignInReportRequest through a one-off Networking object, and hands the parsed reply or
 * the error to the caller's listener. After the listener is called, a second log event is posted
 * to the UI thread. That event records a network failure, an API failure or a success. taskId,
 * taskToken and idempotentId are passed to every event so the events can be matched.
 */
package com.kwai.theater.component.welfare.popup.request

import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import org.json.JSONException
import org.json.JSONObject

object HomePopupRequestManager {
    /**
     * 首页弹窗签到活动上报
     */
    fun reportSignInTask(
        taskId: Int,
        taskToken: String,
        idempotentId: String,
        listener: SignInRequestResultListener,
    ) {
        // An exception while logging the start or setting up the request is reported through
        // ServiceProvider and not rethrown.
        try {
            // 奖励前端请求开始
            WelfareRewardKCLogUtil.reportAwardStart(
                taskId,
                taskToken,
                0,
                0,
                0,
                0,
                idempotentId
            )
            // The anonymous Networking subclass supplies the request to send and the way the raw
            // body becomes a result object; request(...) then starts it with the listener below.
            object :
                Networking<HomePopSignInReportRequest, HomePopSignInReportResultData>() {
                override fun createRequest(): HomePopSignInReportRequest {
                    return HomePopSignInReportRequest(taskId, taskToken, idempotentId)
                }

                // A body that is not valid JSON throws JSONException here; parseJson itself
                // catches errors inside the decrypted payload.
                @Throws(JSONException::class)
                override fun parseData(dataBody: String): HomePopSignInReportResultData {
                    val homePopupSignInRR = HomePopSignInReportResultData()
                    homePopupSignInRR.parseJson(JSONObject(dataBody))
                    return homePopupSignInRR
                }
            }.request(object :
                RequestListenerAdapter<HomePopSignInReportRequest, HomePopSignInReportResultData>() {
                override fun onError(request: HomePopSignInReportRequest, errorCode: Int, errorMsg: String?) {
                    // 前端请求网络错误上报
                    listener?.onError(errorCode, errorMsg)
                    Utils.runOnUiThread(object: SafeRunnable() {
                        override fun doTask() {
                            WelfareRewardKCLogUtil.reportAwardHttpError(
                                taskId,
                                taskToken,
                                0,
                                0,
                                0,
                                0,
                                idempotentId,
                                errorCode,
                                errorMsg
                            )
                        }
                    })
                }

                override fun onSuccess(
                    request: HomePopSignInReportRequest,
                    response: HomePopSignInReportResultData
                ) {
                    // Every network success is passed on unchanged, even when result or the API
                    // error fields mark a failure, so the caller must check those itself.
                    listener?.onSuccess(response)
                    Utils.runOnUiThread(object: SafeRunnable() {
                        override fun doTask() {
                            val result = response.result
                            // Three outcomes are logged. Result 1 with an empty errorMessage and
                            // statusCode 0 is a success. Result 1 with a message or a nonzero
                            // statusCode logs statusCode and errorMessage as an API error. Any
                            // other result logs result and errorMsg instead. For example, result 1
                            // with statusCode 20 is logged as an API error with code 20.
                            if (result == 1) {
                                if (!StringUtil.isNullString(response.errorMessage) || response.statusCode != 0) {
                                    WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                        taskId,
                                        taskToken,
                                        0,
                                        0,
                                        0,
                                        0,
                                        idempotentId,
                                        response.statusCode,
                                        response.errorMessage
                                    )
                                } else {
                                    // 前端请求成功上报
                                    WelfareRewardKCLogUtil.reportAwardSuccess(
                                        taskId,
                                        taskToken,
                                        0,
                                        0,
                                        0,
                                        0,
                                        idempotentId
                                    )
                                }
                            } else {
                                // 前端请求成功，但是 result 不为 1
                                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                    taskId,
                                    taskToken,
                                    0,
                                    0,
                                    0,
                                    0,
                                    idempotentId,
                                    result,
                                    response.errorMsg
                                )
                            }
                        }
                    })
                }
            })
        } catch (e: Exception) {
            // After such an exception the caller's listener may never be called.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
