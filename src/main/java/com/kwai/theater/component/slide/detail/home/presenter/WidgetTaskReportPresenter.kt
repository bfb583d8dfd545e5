/*
 * Sends a widget task report once on bind, but only when the user is logged in, the entry source
 * equals "widgetEpisode" followed by the user's union id, and the home params mark a launch from
 * the widget. A success response shows a reward toast when the amount is positive. It then reports
 * task success or failure through WidgetTaskReporter. Request errors and cancellation are reported
 * too. Every report passes reportCode, with empty strings and zeros in the remaining fields.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.text.TextUtils
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportRequest
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportResultData
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.WidgetTaskReporter
import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.StringUtils2
import org.json.JSONObject

class WidgetTaskReportPresenter : HomePresenterBase() {
    /**
     * One code shared by the error, cancel, success and failure reports.
     */
    private val reportCode = 6028

    class WidgetTaskRequester : NetworkRequest2<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
        override fun createRequest(): WidgetTaskReportRequest = WidgetTaskReportRequest()

        override fun parseResponse(dataBody: String): WidgetTaskReportResultData =
            WidgetTaskReportResultData().also {
                // The JSONObject constructor throws on a malformed body.
                it.parseJson(JSONObject(dataBody))
            }
    }

    override fun onBind() {
        super.onBind()
        reportIfFromWidget()
    }

    fun reportIfFromWidget() {
        val userData = LoginManager.getInstance()
        // Returning early means unionId is only read for logged-in users.
        if (!userData.isLoggedIn) {
            return
        }
        // Both conditions must hold; a union id of "42", for example, requires an entry source of
        // exactly "widgetEpisode42". TextUtils.equals returns false for a null entry source here,
        // because the concatenated string is never null.
        if (TextUtils.equals(SdkVersion.entrySource, "widgetEpisode" + userData.unionId)
            && homeView.homeParam.mFromWidget
        ) {
            reportWidgetTask()
        }
    }

    fun reportWidgetTask() {
        val requester = WidgetTaskRequester()
        requester.request(object : NetworkCallback<WidgetTaskReportRequest, WidgetTaskReportResultData> {
            override fun onError(request: WidgetTaskReportRequest, errorCode: Int, errorMsg: String?) {
                WidgetTaskReporter.reportRequestError(
                    reportCode,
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

            override fun onCancel(request: WidgetTaskReportRequest) {
                WidgetTaskReporter.reportCancel(
                    reportCode, "", 0, 0, 0, 0, ""
                )
            }

            override fun onSuccess(
                request: WidgetTaskReportRequest,
                response: WidgetTaskReportResultData
            ) {
                // An amount of zero or less shows no toast. The icon follows the night mode
                // setting, and the text is "+" followed by the amount.
                val rewardNum = response.amount
                if (rewardNum > 0) {
                    ToastUtils.showRewardToast(
                        if (ThemeUtils.isNightMode()) DetailDrawables.rewardIconNight else DetailDrawables.rewardIcon,
                        "+$rewardNum",
                        "添加桌面组件奖励",
                        0,
                        ""
                    )
                }
                // Wrapped so that any Throwable from reading the response or reporting is only
                // logged and does not escape the network callback.
                try {
                    // Only result 1 together with an empty errorMessage and statusCode 0 counts as
                    // success. Result 1 with statusCode 0 and errorMessage "x" is reported as
                    // failed with 0 and "x".
                    if (response.result == 1) {
                        if (StringUtils2.isEmpty(response.errorMessage) && response.statusCode == 0) {
                            WidgetTaskReporter.reportTaskSuccess(reportCode, "", 0, 0, 0, 0, "")
                        } else {
                            WidgetTaskReporter.reportTaskFailed(
                                reportCode,
                                "",
                                0,
                                0,
                                0,
                                0,
                                "",
                                response.statusCode,
                                response.errorMessage
                            )
                        }
                    } else {
                        // For any result other than 1, the result itself is sent as the failure
                        // code, together with errorMsg.
                        WidgetTaskReporter.reportTaskFailed(
                            reportCode,
                            "",
                            0,
                            0,
                            0,
                            0,
                            "",
                            response.result,
                            response.errorMsg
                        )
                    }
                } catch (t: Throwable) {
                    Logger2.printStackTrace(t)
                }
            }
        })
    }
}
