/*
 * Reacts to the ad-free report request: failures are dropped silently, and success shows a toast
 * with the granted minutes, read from the presenter's mAdFreeLength in seconds.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter

class AdFreeReportListener(private val presenter: EpisodeRewardAdFreePresenter) : RequestListenerAdapter<CommonBaseRequest, BaseResultData>() {
    override fun onError(request: CommonBaseRequest, errorCode: Int, errorMsg: String?) {}

    override fun onSuccess(request: CommonBaseRequest, response: BaseResultData) {
        // Integer division gives whole minutes, so 1200 seconds shows 20.
        AppToastUtil.showToast("成功免" + presenter.mAdFreeLength / 60 + "分钟广告")
    }
}
