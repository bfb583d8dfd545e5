/*
 * Exception for a failed ad load that carries the ad type, error code, message and an optional
 * host feed object alongside the standard cause.
 */
package com.kwai.theater.component.feedAd.banner.request.manager.model

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed

class AdException(
    val adType: Int,
    val errorCode: Int,
    override val message: String?,
    val hostGdtAdFeed: IHostGdtAdFeed?,
    cause: Throwable? = null
) : Exception(message, cause) {
    override fun toString(): String {
        return "AdException(adType=$adType, errorCode=$errorCode, message='$message')"
    }
}
