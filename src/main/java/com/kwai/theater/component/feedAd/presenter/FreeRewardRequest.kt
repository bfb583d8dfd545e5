/*
 * Network request for the ad-free reward endpoint; only the URL is set here, taken from
 * NetworkUrls.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.framework.network.NetworkUrls
import com.kwai.theater.framework.network.core.network.BaseRequest

class FreeRewardRequest : BaseRequest() {
    override fun getUrl(): String? = NetworkUrls.getAdFreeRewardUrl()
}
