/*
 * Keeps the retain strategy info in the caller context current by fetching it when the presenter
 * binds and again after each watch-tube report succeeds. The presenter is subscribed to EventBus
 * between onBind and onUnbind to hear that event. Each fetch either stores the parsed info or
 * reports the failure.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.component.ct.event.WatchTubeReportSuccessEvent
import com.kwai.theater.component.slide.home.HomeBasePresenter
import com.kwai.theater.component.tube.slide.request.EpisodeRetainStrategyResultData
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Async
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpisodeRetainStrategyPresenter : HomeBasePresenter() {
    override fun onBind() {
        super.onBind()
        EventBus.getDefault().register(this)
        requestRetainStrategyInfo()
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchTubeReportSuccess(event: WatchTubeReportSuccessEvent) {
        // Refetches 1500 ms after each report success, posted to the Async handler rather than run
        // directly on the main thread.
        Async.getsAsyncHandler().postDelayed({
            requestRetainStrategyInfo()
        }, 1500L)
    }

    private fun requestRetainStrategyInfo() {
        RetainStrategyNetworking().request(object :
            RequestListenerAdapter<CommonBaseRequest, EpisodeRetainStrategyResultData>() {
            override fun onError(
                request: CommonBaseRequest,
                errorCode: Int,
                errorMsg: String?
            ) {
                // Failures are reported with type 2 along with the error code and message; any
                // info stored earlier is left unchanged.
                KCLogReporter.reportEpisodeRetainInfo(
                    EpisodeRetainDialogInfoReportMsg.obtain()
                        .setType(2)
                        .setErrorMsg(errorMsg)
                        .setErrorCode(errorCode)
                )
            }

            override fun onSuccess(
                request: CommonBaseRequest,
                response: EpisodeRetainStrategyResultData
            ) {
                // Each success overwrites the info from any earlier response, so the caller
                // context holds the latest result.
                mCallerContext.mRetainStrategyInfo = response.getRetainStrategyInfo()
            }
        })
    }
}
