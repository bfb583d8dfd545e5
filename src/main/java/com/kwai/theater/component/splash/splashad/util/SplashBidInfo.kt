package com.kwai.theater.component.splash.splashad.util

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash

/**
 * 用于记录一次开屏竞价请求的结果
 */
internal data class SplashBidInfo(
    val adType: Int,
    val ecpm: Long,
    val gdtFeed: IHostGdtAdFeed? = null,
    val gdtSplash: IHostGdtAdSplash? = null
)
