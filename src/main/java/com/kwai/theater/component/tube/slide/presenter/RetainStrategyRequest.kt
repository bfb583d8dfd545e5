/*
 * Describes the retain strategy request; its only customization is the endpoint URL, taken from
 * ApiHost.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest

class RetainStrategyRequest : CommonBaseRequest() {
    override fun getUrl(): String {
        return ApiHost.getEpisodeRetainStrategy()
    }
}
