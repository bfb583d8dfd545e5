/*
 * Handles the reply to the ad-free report request: on success it shows a toast with the ad-free
 * minutes and logs result 5 through the presenter, and on error it logs result 6 with the error
 * code and message.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter

class AdFreeReportListener(private val presenter: EpisodeRewardAdFreePresenter) :
    RequestListenerAdapter<CommonBaseRequest, BaseResultData>() {

    override fun onSuccess(request: CommonBaseRequest, response: BaseResultData) {
        // The minute count is the presenter's mAdFreeLength divided by 60, read when the reply
        // arrives.
        val recoText = "成功免" + presenter.mAdFreeLength / 60 + "分钟广告"
        AppToastUtil.showToast(recoText)

        presenter.logAdFreeResult(5)
    }

    override fun onError(request: CommonBaseRequest, errorCode: Int, errorMsg: String?) {
        presenter.logAdFreeResult(6, errorCode, errorMsg)
    }
}
