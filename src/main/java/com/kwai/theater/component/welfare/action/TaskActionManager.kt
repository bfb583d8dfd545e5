/*
 * Keeps per-task ad listeners and the current task id in one process-wide singleton, and reports
 * finished action tasks to the server. Callers register an ActionTaskAdListener under a task id.
 * notifyRegisterViewForInteraction and registerActionTaskStatusListener then look that listener up
 * and forward their callback to it. reportActionTaskFinished sends a
 * WelfareActionTaskReportRequest and parses the reply into WelfareActionTaskReportResultData; it
 * shows a reward toast when coins were earned and logs start, success, API-error and HTTP-error
 * events. Logging out resets the current task id to 0.
 */
package com.kwai.theater.component.welfare.action

import com.kwai.theater.component.api.task.ActionTaskStatusListener
import com.kwai.theater.component.api.task.RegisterViewForInteractionCallback
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.param.WelfareTaskId
import com.kwai.theater.component.welfare.R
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
     * Keyed by task id and holding one listener per id, so registering again under the same id
     * replaces the earlier listener.
     */
    var mListenerMap: MutableMap<Int, ActionTaskAdListener?> = HashMap()

    @WelfareTaskId
    var mCurrentTaskId: Int = 0

    /**
     * The manager only forwards to this listener the callbacks that arrive for the task id it was
     * registered under.
     */
    interface ActionTaskAdListener {
        fun onRegisterActionTaskStatusListener(
            listener: ActionTaskStatusListener
        )

        fun onRegisterViewForInteraction(callback: RegisterViewForInteractionCallback)
    }

    private val mLoginListener = object : LoginManager.OnLoginListener {
        override fun onLoginFailure(msg: String?) {

        }

        override fun onLoginSuccess() {

        }

        // Logging out clears the current task back to 0.
        override fun onLogout() {
            updateCurrentTaskId(0)
        }

    }

    /**
     * Runs when the object is first accessed, so the login listener is registered once per
     * process.
     */
    init{
        LoginManager.getInstance()
            .registerLoginListener(mLoginListener)
    }


    /**
     * If no listener is registered for taskId, or it is null, the callback is dropped; it is not
     * kept for a later registration.
     */
    fun notifyRegisterViewForInteraction(taskId: Int,callback : RegisterViewForInteractionCallback ) {
        var listener = mListenerMap[taskId]
        listener?.onRegisterViewForInteraction(callback)
    }

    fun registerActionTaskAdListener(
        taskId: Int,
        listener: ActionTaskAdListener?
    ) {
        // Storing null keeps the key, but lookups then behave as if nothing were registered.
        mListenerMap[taskId] = listener
    }

    /**
     * Uses the same lookup as notifyRegisterViewForInteraction; the status listener is handed to
     * the ad listener, not stored here.
     */
    fun registerActionTaskStatusListener(taskId: Int,listener : ActionTaskStatusListener) {
        var callback= mListenerMap[taskId]
        callback?.onRegisterActionTaskStatusListener(listener)

    }

    /**
     * tubeId is sent as the request's idempotency id and is also passed to every award log event
     * below.
     */
    fun reportActionTaskFinished(taskId: Int,tubeId : String) {
        try {
            object : Networking<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData>() {
                override fun createRequest(): WelfareActionTaskReportRequest {
                    return WelfareActionTaskReportRequest(taskId, tubeId)
                }

                override fun parseData(dataBody: String): WelfareActionTaskReportResultData {
                    return WelfareActionTaskReportResultData().apply {
                        parseJson(JSONObject(dataBody))
                    }
                }
            }.request(object :
                RequestListenerAdapter<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData>() {
                override fun onSuccess(
                    request: WelfareActionTaskReportRequest,
                    response: WelfareActionTaskReportResultData
                ) {
                    // Toast and coin sound need both a finished task and a positive amount; for
                    // example, amount 0 with taskFinished true shows nothing but is still logged
                    // below.
                    if (response.taskFinished && response.amount > 0) {
                        // Toast and sound are posted to the UI thread.
                        Utils.runOnUiThread {
                            AppToastUtil.showToastWithIcon(
                                if (UI2.isNewWelfareStyle()) R.drawable.toast_gold_icon_v2 else R.drawable.gold_icon,
                                "+${response.amount}", "完成任务奖励",
                                0,
                                ""
                            )
                            if (response.needCoinSound) {
                                SoundUtils.playCoinSound()
                            }
                        }
                    }

                    try {
                        val result = response.result
                        // A result of 1 with an empty errorMessage and statusCode 0 logs a
                        // success. A result of 1 with either of those set logs an API error with
                        // those values. Any other result logs an API error with the result and
                        // errorMsg.
                        if (result == 1) {
                            if (StringUtil.isNullString(response.errorMessage)
                                && response.statusCode == 0
                            ) {
                                WelfareRewardKCLogUtil.reportAwardSuccess(
                                    taskId,
                                    "",
                                    0,
                                    0,
                                    0,
                                    0,
                                    tubeId
                                )
                            } else {
                                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                    taskId, "", 0, 0, 0, 0,
                                    tubeId,
                                    response.statusCode,
                                    response.errorMessage
                                )
                            }
                        } else {
                            WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                taskId,
                                "",
                                0,
                                0,
                                0,
                                0,
                                tubeId,
                                result,
                                response.errorMsg
                            )
                        }
                    } catch (e: Throwable) {
                        // A throw from the logging calls is reported here instead of escaping the
                        // success callback.
                        ServiceProvider.reportSdkCaughtException(e)
                    }
                }

                override fun onError(
                    request: WelfareActionTaskReportRequest,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    // On a transport failure no toast is shown; only the error code and message
                    // are logged.
                    WelfareRewardKCLogUtil.reportAwardHttpError(
                        taskId,
                        "",
                        0,
                        0,
                        0,
                        0,
                        tubeId,
                        errorCode,
                        errorMsg
                    )
                }

                override fun onStartRequest(request: WelfareActionTaskReportRequest) {
                    // Logged when the request starts, before any success or error event.
                    WelfareRewardKCLogUtil.reportAwardStart(
                        taskId,
                        "",
                        0,
                        0,
                        0,
                        0,
                        tubeId
                    )
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while building or sending the request are reported here rather
            // than propagated to the caller.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    fun unRegisterActionTaskAdListener(
        taskId: Int
    ) {
        // Removes the entry entirely, so later lookups for this id do nothing.
        mListenerMap.remove(taskId)
    }



    /**
     * The value is only stored here; the logout listener clears it to 0.
     */
    fun updateCurrentTaskId(@WelfareTaskId taskId: Int) {
        mCurrentTaskId = taskId
    }

}
