/*
 * Holds one recorded bid: its ad source type, its ecpm and an optional feed ad.
 */
package com.kwai.theater.component.feedAd.banner.util

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed

data class BannerBidInfo(val adType: Int, val ecpm: Long, val gdtAd: IHostGdtAdFeed? = null)
