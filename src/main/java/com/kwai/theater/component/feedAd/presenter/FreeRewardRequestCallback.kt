/*
 * Listener for the free-reward request that the presenter sends after a rewarded ad succeeds. On
 * success it shows a toast with the ad-free minutes and logs event type 5 through the presenter;
 * on error it logs type 6 with the code and message.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.SimpleRequestListener

class FreeRewardRequestCallback(
    private val presenter: RewardAdFreePresenter
) : SimpleRequestListener<BaseRequest, BaseResultData>() {

    override fun onSuccess(
        request: BaseRequest,
        result: BaseResultData
    ) {
        // The minutes come from integer division of adBlockTime seconds, so 1200 shows 20.
        com.kwai.theater.framework.core.utils.toast.ToastUtils.showToast("成功免" + presenter.adBlockTime / 60 + "分钟广告")
        presenter.reportRewardFailure(5)
    }

    override fun onError(
        request: BaseRequest,
        errorCode: Int,
        errorMsg: String?
    ) {
        presenter.reportRewardFailure(6, errorCode, errorMsg)
    }
}
