/*
 * Shows a confirmation toast when the ad-free report request succeeds, reading the ad-free length
 * from the presenter that issued the request.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter

class AdFreeReportListener(private val presenter: HotRewardAdFreePresenter) :
    RequestListenerAdapter<CommonBaseRequest, BaseResultData>() {
    override fun onSuccess(request: CommonBaseRequest, response: BaseResultData) {
        // The length is read when the reply arrives and divided by 60, so 1200 seconds shows as 20
        // minutes.
        AppToastUtil.showToast("成功免${presenter.mAdFreeLength / 60}分钟广告")
    }

    /**
     * A failed report shows no toast; the ad-free window has already been started locally.
     */
    override fun onError(request: CommonBaseRequest, errorCode: Int, errorMsg: String?) {
    }
}
