/*
 * After a successful ad-free report, shows a toast saying how many minutes of ads were waived,
 * reading the length from the presenter passed in.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.NetworkCallback

class AdFreeRequestCallback(private val presenter: EpisodeRewardAdFreePresenter) :
    NetworkCallback<BaseRequest, BaseResultData>() {
    override fun onSuccess(request: BaseRequest, result: BaseResultData) {
        // The length is divided by 60 to give minutes, so a value of 600 shows as 10.
        ToastUtils.show("成功免${presenter.mAdFreeLength / 60}分钟广告")
    }

    override fun onError(request: BaseRequest, errorCode: Int, errorMsg: String?) {
    }
}
