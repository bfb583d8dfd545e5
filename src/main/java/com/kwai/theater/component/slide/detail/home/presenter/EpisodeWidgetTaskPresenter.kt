/*
 * Reports a desktop-widget task as finished and shows the reward it earned. When the presenter is
 * bound, it checks three things: the user is logged in, the app's entry source matches a
 * widget-episode marker built from the user ID, and the episode was opened from a widget. Only
 * then does it send a WidgetTaskReportRequest. The network callbacks log the start, an HTTP error,
 * a success or an API error through WelfareRewardKCLogUtil, all keyed by one task ID. A positive
 * reward amount also triggers a toast.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.text.TextUtils
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportRequest
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportResultData
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.StringUtil
import org.json.JSONObject

class EpisodeWidgetTaskPresenter : HomeBasePresenter() {
    /**
     * Passed as the first argument to every reward log call below, so start, error and success
     * events from this presenter share one task ID.
     */
    private val WIDGET_TASK_ID = 6028
    /**
     * Called from onBind, so the check and the request run again each time the presenter is bound
     * while the conditions still hold.
     */
    private fun handleWidgetTaskFinish() {
        val loginManager: LoginManager = LoginManager.getInstance()
        // The entry source must match exactly: for user ID 123 it must equal "widgetEpisode123",
        // so a widget entry recorded for another account sends no report.
        if (loginManager.isLogin() && TextUtils.equals(
                AppEnv.entrySource, "widgetEpisode" + loginManager.getUserID()
            ) && mCallerContext.mEpisodeParam.mFromWidget
        ) {
            requestTaskFinished()
        }
    }

    private fun requestTaskFinished() {
        // The anonymous Networking subclass supplies how to build the request and how to turn the
        // raw body into result data; request() then starts it with the listener below.
        object : Networking<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
            override fun createRequest(): WidgetTaskReportRequest {
                return WidgetTaskReportRequest()
            }

            override fun parseData(dataBody: String): WidgetTaskReportResultData {
                val data = WidgetTaskReportResultData()
                // The body is parsed as a JSON object into a fresh result object, which is handed
                // to onSuccess.
                data.parseJson(JSONObject(dataBody))
                return data
            }
        }.request(object :
            RequestListenerAdapter<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
            // A transport-level failure forwards the framework's error code and message; the other
            // arguments are fixed empty strings and zeros, the same as in every other log call
            // here.
            override fun onError(request: WidgetTaskReportRequest, errorCode: Int, errorMsg: String?) {
                WelfareRewardKCLogUtil.reportAwardHttpError(
                    WIDGET_TASK_ID,
                    "",
                    0L,
                    0L,
                    0L,
                    0,
                    "",
                    errorCode,
                    errorMsg
                )
            }

            override fun onStartRequest(request: WidgetTaskReportRequest) {
                WelfareRewardKCLogUtil.reportAwardStart(WIDGET_TASK_ID, "", 0L, 0L, 0L, 0, "")
            }

            override fun onSuccess(
                request: WidgetTaskReportRequest,
                response: WidgetTaskReportResultData
            ) {
                // The toast depends only on the amount and is shown before, and regardless of, the
                // result and status checks below; an amount of 0 or less shows nothing. The new
                // welfare style selects the v2 gold icon.
                if (response.getAmount() > 0) {
                    AppToastUtil.showToastWithIcon(
                        if (UI2.isNewWelfareStyle()) R.drawable.toast_gold_icon_v2 else R.drawable.gold_icon,
                        "+" + response.getAmount(),
                        "添加桌面组件奖励",
                        0,
                        ""
                    )
                }
                try {
                    // Three cases: result 1 with an empty error message and status code 0 is
                    // logged as success; result 1 with a message or a nonzero status is logged as
                    // an API error carrying the status code; any other result is logged with the
                    // result value itself as the code.
                    val result: Int = response.result
                    if (result == 1) {
                        if (StringUtil.isNullString(response.getErrorMessage()) && response.getStatusCode() == 0) {
                            WelfareRewardKCLogUtil.reportAwardSuccess(
                                WIDGET_TASK_ID,
                                "",
                                0L,
                                0L,
                                0L,
                                0,
                                ""
                            )
                        } else {
                            WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                                WIDGET_TASK_ID,
                                "",
                                0L,
                                0L,
                                0L,
                                0,
                                "",
                                response.getStatusCode(),
                                response.getErrorMessage()
                            )
                        }
                    } else {
                        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(
                            WIDGET_TASK_ID,
                            "",
                            0L,
                            0L,
                            0L,
                            0,
                            "",
                            response.result,
                            response.errorMsg
                        )
                    }
                } catch (t: Throwable) {
                    // A throwable raised while reading the response or logging is only printed, so
                    // it does not leave the success callback.
                    Logger.printStackTraceOnly(t)
                }
            }
        })
    }

    override fun onBind() {
        super.onBind()
        handleWidgetTaskFinish()
    }
}
