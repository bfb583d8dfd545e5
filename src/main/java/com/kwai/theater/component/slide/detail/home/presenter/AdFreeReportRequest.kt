/*
 * Request whose only customisation is its endpoint, taken from ApiHost's ad-free report address.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest

class AdFreeReportRequest : CommonBaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getAdFreeReport()
    }
}
