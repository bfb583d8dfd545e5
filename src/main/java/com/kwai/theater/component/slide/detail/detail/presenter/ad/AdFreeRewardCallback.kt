/*
 * Listens for the ad-free report result and, on success, shows a toast that states the ad-free
 * length in minutes, taken from the given presenter.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.network.core.network.BaseRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter

class AdFreeRewardCallback(val presenter: HotRewardAdFreePresenter) :
    RequestListenerAdapter<BaseRequest, BaseResultData>() {
    override fun onSuccess(req: BaseRequest, result: BaseResultData) {
        // mAdFreeLength is read when the response arrives, not when the callback is built; a value
        // of 300 shows 5 minutes.
        ToastUtils.showToast("成功免${presenter.mAdFreeLength / 60}分钟广告")
    }

    override fun onError(req: BaseRequest, code: Int, msg: String?) {

    }
}
