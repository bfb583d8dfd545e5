/*
 * Defines the ad-free report request, which gets its URL from ApiHost.getAdFreeReport().
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest

class AdFreeReportRequest : CommonBaseRequest() {
    override fun getUrl(): String = ApiHost.getAdFreeReport()
}
