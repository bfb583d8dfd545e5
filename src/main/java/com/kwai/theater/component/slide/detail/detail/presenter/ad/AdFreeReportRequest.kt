/*
 * Request whose only customization is taking its URL from the ad-free report endpoint in ApiHost.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest

class AdFreeReportRequest : CommonBaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getAdFreeReport()
    }
}
