/*
 * Immutable result of one ad request: its type code, loaded data and bid price.
 */
package com.kwai.theater.component.feedAd.banner.request.manager.model

import com.kwai.theater.framework.core.response.model.AdResultData

data class BannerAdResponse(
    val adType: Int,
    val adData: AdResultData,
    val bidPrice: Long
)
