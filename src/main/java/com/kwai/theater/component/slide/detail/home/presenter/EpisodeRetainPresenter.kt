/*
 * Requests a retain strategy when the presenter binds and registers it on the event bus at the
 * same time. A successful response replaces the home view's retain strategy info and tube info
 * list. A failure is reported with its error code and message. Each watch-tube report success
 * event schedules one more request 1500 ms later on the main handler, always through the same
 * runnable. Unbinding unregisters the presenter and removes any pending runnable.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.component.base.event.WatchTubeReportSuccessEvent
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainRequest
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyResultData
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg
import com.kwai.theater.framework.core.model.EnabledInfo
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.AsyncExecutor
import events.EventCenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class EpisodeRetainPresenter : HomePresenterBase() {
    /**
     * Builds an EpisodeRetainRequest from the given enabledInfo. A null body is parsed by passing
     * null to parseJson instead of building a JSONObject.
     */
    class EpisodeRetainRequester(val enabledInfo: EnabledInfo) :
        NetworkRequest2<BaseRequest, EpisodeRetainStrategyResultData>() {
        override fun createRequest(): EpisodeRetainRequest = EpisodeRetainRequest(enabledInfo)

        override fun parseResponse(dataBody: String?): EpisodeRetainStrategyResultData =
            EpisodeRetainStrategyResultData().also { it.parseJson(dataBody?.let { JSONObject(it) }) }
    }

    /**
     * Kept as a single instance so removeCallbacks in onUnbind matches every posting of it,
     * including several pending ones from repeated events.
     */
    private val refetchRunnable = Runnable {
        // Fetch the strategy again 1.5 s after the watch report succeeded
        requestRetainStrategy()
    }

    override fun onBind() {
        super.onBind()
        EventCenter.getDefault().register(this)
        requestRetainStrategy()
    }

    override fun onUnbind() {
        super.onUnbind()
        EventCenter.getDefault().unregister(this)
        AsyncExecutor.getMainHandler().removeCallbacks(refetchRunnable)
    }

    fun requestRetainStrategy() {
        // A fresh EnabledInfo is built on each request, so no request state carries over between
        // calls.
        val request = EpisodeRetainRequester(EnabledInfo())
        request.request(object : NetworkCallback<BaseRequest, EpisodeRetainStrategyResultData> {
            override fun onError(request: BaseRequest, errorCode: Int, errorMsg: String?) {
                CommercialReporter.reportEpisodeRetainDialogInfo(
                    EpisodeRetainDialogInfoReportMsg.obtain().setStatus(2).setErrorMsg(errorMsg).setErrorCode(errorCode)
                )
            }

            override fun onSuccess(
                request: BaseRequest,
                response: EpisodeRetainStrategyResultData
            ) {
                homeView.retainStrategyInfo = response.retainStrategyInfo
                // The existing list is cleared and refilled rather than replaced, so anything
                // holding this list sees the new items, and an empty response leaves it empty.
                homeView.tubeInfos.clear()
                homeView.tubeInfos.addAll(response.tubeInfoList)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchTubeReportSuccess(event: WatchTubeReportSuccessEvent) {
        // The posted runnable is removed on unbind, so no refetch runs after unregistering.
        AsyncExecutor.getMainHandler()
            .postDelayed(refetchRunnable, 1500L)
    }
}
