/*
 * Loads a retain strategy and a list of recommended tubes into mCallerContext, where other
 * presenters read them. A first request is sent on bind. Another is scheduled 1500 ms after each
 * WatchTubeReportSuccessEvent. A success replaces mRetainStrategyInfo and the whole
 * mRecommendOtherTubes list, while a failure only reports the error and keeps the previous values.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.component.base.event.WatchTubeReportSuccessEvent
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyRequest
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyResultData
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg
import com.kwai.theater.framework.core.model.RetainParam
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Async
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class EpisodeRetainStrategyPresenter : HomeBasePresenter() {

    private fun requestRetainStrategyInfo() {
        // A new RetainParam is built for every request.
        val param = RetainParam()
        object : Networking<CommonBaseRequest, EpisodeRetainStrategyResultData>() {
            override fun createRequest(): EpisodeRetainStrategyRequest {
                return EpisodeRetainStrategyRequest(param)
            }

            override fun parseData(rawData: String?): EpisodeRetainStrategyResultData {
                val resultData = EpisodeRetainStrategyResultData()
                // A null rawData is passed on as null rather than being wrapped in a JSONObject.
                resultData.parseJson(rawData?.let { JSONObject(it) })
                return resultData
            }
        }.request(object :
            RequestListenerAdapter<CommonBaseRequest, EpisodeRetainStrategyResultData>() {

            // The error is reported with type 2 together with the code and message. The shared
            // retain data is left as it was.
            override fun onError(request: CommonBaseRequest, errorCode: Int, errorMsg: String?) {
                KCLogReporter.reportEpisodeRetainInfo(
                    EpisodeRetainDialogInfoReportMsg.obtain()
                        .setType(2)
                        .setErrorMsg(errorMsg).setErrorCode(errorCode)
                )
            }


            override fun onSuccess(
                request: CommonBaseRequest,
                responseData: EpisodeRetainStrategyResultData
            ) {
                mCallerContext.mRetainStrategyInfo = responseData.getRetainStrategyInfo()
                // The list is cleared before it is refilled, so the new tubes replace the old ones
                // instead of being added to them.
                mCallerContext.mRecommendOtherTubes.clear()
                mCallerContext.mRecommendOtherTubes.addAll(responseData.getTubeInfoList())
            }
        })
    }

    override fun onBind() {
        super.onBind()
        EventBus.getDefault().register(this)
        // The bus is registered before the first request, so report events that arrive while it
        // runs are not missed.
        requestRetainStrategyInfo()
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchTubeReportSuccess(event: WatchTubeReportSuccessEvent) {
        // Each event schedules its own delayed request. Two events 1 s apart lead to two requests,
        // sent 1.5 s after each event.
        Async.getsAsyncHandler().postDelayed({
            requestRetainStrategyInfo()
        }, 1500)
    }
}
