/*
 * A request whose only job is to point at the ad-free report endpoint from ApiHost.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.BaseRequest

class AdFreeRequest : BaseRequest() {
    override fun getUrl(): String = ApiHost.getAdFreeReport()
}
