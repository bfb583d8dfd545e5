/*
 * Tracks the id of the welfare action task in progress and reports finished tasks to the server.
 * On first use the singleton registers a login listener, so a logout resets the current id to 0. A
 * report builds a request from the task and tube ids and parses the reply into result data. It
 * shows a reward toast on the UI thread when one is earned, and every reply or network error
 * produces a success or error record in the reward log.
 */
package com.kwai.theater.component.task.action

import com.kwai.theater.component.model.conan.param.WelfareTaskId
import com.kwai.theater.component.task.R
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SoundUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import org.json.JSONObject

object TaskActionManager {

    /**
     * Only logout has an effect; login success and failure are ignored.
     */
    private val mLoginListener = object : LoginManager.OnLoginListener {
        override fun onLoginSuccess() {}
        override fun onLogout() {
            updateCurrentTaskId(0)
        }

        override fun onLoginFailure(msg: String?) {
        }
    }

    /**
     * Runs once, when the object is first accessed, so logout tracking starts only after something
     * touches TaskActionManager.
     */
    init {
        LoginManager.getInstance().registerLoginListener(mLoginListener)
    }


    /**
     * 保存正在进行的action任务 id
     */
    @WelfareTaskId
    var currentTaskId: Int = 0

    /**
     * A plain assignment with no checks. The logout listener also calls it with 0.
     */
    fun updateCurrentTaskId(@WelfareTaskId taskId: Int) {
        currentTaskId = taskId
    }


    /**
     * The outer try catches exceptions thrown while building or starting the request and reports
     * them instead of rethrowing. The listener below handles the server's reply.
     */
    fun reportActionTaskFinished(taskId: Int, tubeId: String) {
        try {
            object :
                Networking<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData>() {
                override fun createRequest(): WelfareActionTaskReportRequest {
                    return WelfareActionTaskReportRequest(
                        taskId, tubeId
                    )
                }

                override fun parseData(dataBody: String): WelfareActionTaskReportResultData {
                    val data = WelfareActionTaskReportResultData()
                    data.parseJson(JSONObject(dataBody))
                    return data
                }

            }.request(
                object : RequestListenerAdapter<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData>() {
                    // A network failure is logged with error code i and its message, with fixed
                    // zero and empty values in the other fields.
                    override fun onError(
                        request: WelfareActionTaskReportRequest,
                        i: Int,
                        msg: String?
                    ) {
                        WelfareRewardKCLogUtil.reportAwardHttpError(
                            taskId, "", 0, 0, 0, 0, tubeId, i, msg
                        )
                    }

                    override fun onSuccess(
                        request: WelfareActionTaskReportRequest,
                        data: WelfareActionTaskReportResultData
                    ) {
                        // The toast needs both taskFinished and a positive amount. For example,
                        // amount 50 with taskFinished true shows +50, and amount 0 shows nothing.
                        // The sound also requires needCoinSound.
                        if (data.taskFinished && data.amount > 0) {
                            Utils.runOnUiThread {
                                AppToastUtil.showToastWithIcon(
                                    R.drawable.gold_icon,
                                    "+" + data.amount, "完成任务奖励", 0, ""
                                )
                                if (data.needCoinSound) {
                                    SoundUtils.playCoinSound()
                                }
                            }
                        }

                        // Result 1 with no errorMessage and statusCode 0 counts as success. Result
                        // 1 in any other case logs statusCode and errorMessage from the decrypted
                        // payload. Any other result logs that result with errorMsg, a base-class
                        // field distinct from errorMessage. Errors here are reported, not
                        // rethrown, so the toast already posted is unaffected.
                        try {
                            val resultCode: Int = data.result
                            if (resultCode == 1) {
                                if (StringUtil.isNullString(data.errorMessage) && data.statusCode == 0) {
                                    WelfareRewardKCLogUtil.reportAwardSuccess(
                                        taskId, "", 0, 0, 0, 0, tubeId
                                    )
                                } else {
                                    WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                        taskId,
                                        "",
                                        0,
                                        0,
                                        0,
                                        0,
                                        tubeId,
                                        data.statusCode,
                                        data.errorMessage
                                    )
                                }
                            } else {
                                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                    taskId, "", 0, 0, 0, 0, tubeId, resultCode, data.errorMsg
                                )
                            }
                        } catch (e: Throwable) {
                            ServiceProvider.reportSdkCaughtException(e)
                        }
                    }
                })
        } catch (e: Exception) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
