/*
 * Describes the ad-free report request; its only specific part is the endpoint URL, read from
 * ApiHost each time getUrl is called.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest

class AdFreeRequest : BaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getAdFreeReport()
    }
}
