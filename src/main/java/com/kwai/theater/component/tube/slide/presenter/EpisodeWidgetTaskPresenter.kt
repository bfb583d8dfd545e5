/*
 * Rewards the user for opening an episode from the home screen widget. On each bind, if the checks
 * pass, it reports the finished widget task, and it shows a coin toast when the server grants an
 * amount.
 */
package com.kwai.theater.component.tube.slide.presenter

import android.text.TextUtils
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.home.HomeBasePresenter
import com.kwai.theater.component.tube.slide.request.WidgetTaskReportRequest
import com.kwai.theater.component.tube.slide.request.WidgetTaskReportResultData
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import org.json.JSONObject

class EpisodeWidgetTaskPresenter : HomeBasePresenter() {
    override fun onBind() {
        super.onBind()
        handleWidgetTaskFinish()
    }

    private fun handleWidgetTaskFinish() {
        val loginManager = LoginManager.getInstance()
        // All three must hold: a logged-in user, an entry source equal to the widget prefix joined
        // with that user's id, and an episode opened from the widget; otherwise no request is
        // sent.
        if (loginManager.isLogin
            && TextUtils.equals(
                AppEnv.entrySource,
                "widgetEpisode" + loginManager.getUserID()
            ) && mCallerContext.mEpisodeParam.mFromWidget
        ) {
            requestTaskFinished()
        }
    }

    private fun requestTaskFinished() {
        object : Networking<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
            override fun createRequest(): WidgetTaskReportRequest {
                return WidgetTaskReportRequest()
            }

            override fun parseData(dataBody: String): WidgetTaskReportResultData {
                return WidgetTaskReportResultData().apply {
                    parseJson(JSONObject(dataBody))
                }
            }
        }.request(object : RequestListenerAdapter<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
            override fun onSuccess(
                request: WidgetTaskReportRequest,
                responseData: WidgetTaskReportResultData
            ) {
                // A zero or negative amount shows no toast; a positive amount is shown with a plus
                // sign, so 50 becomes +50.
                if (responseData.getAmount() > 0) {
                    AppToastUtil.showToastWithIcon(
                        R.drawable.gold_icon, "+" + responseData.getAmount(), "添加桌面组件奖励", 0, ""
                    )
                }
            }
        })
    }
}
