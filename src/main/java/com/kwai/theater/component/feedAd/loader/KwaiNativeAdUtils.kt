/*
 * Wraps the ad already carried by a DetailInfo in a KwaiNativeAd without any network request. A
 * Kwai feed ad takes priority over a union ad template, and the chosen source gets a FEED AdScene
 * with caching on and the aggregation discount for its ad type.
 */
package com.kwai.theater.component.feedAd.loader

import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.response.model.AdResultData

object KwaiNativeAdUtils {
    fun createNativeAd(detailInfo: DetailInfo): IBaseNativeAd {
        val ad = KwaiNativeAd()
        // The fill time of now starts the cache-age window checked by isValid; the detail's own
        // fill time is set only while it is still 0, so later calls keep the first value.
        ad.mFillTime = System.currentTimeMillis()
        if (detailInfo.mFillTime == 0L) {
            detailInfo.mFillTime = ad.mFillTime
        }
        if (detailInfo.feedAd != null &&
            !detailInfo.feedAd!!.adInfoList.isNullOrEmpty()
        ) {
            val adResultData = AdResultData()
            // Only the first ad info is wrapped.
            adResultData.mKwaiAdInfo = detailInfo.feedAd!!.adInfoList!!.first()
            adResultData.llsid = detailInfo.llsid
            adResultData.adType = AdType.KWAI.type
            ad.mAdResultData = adResultData

            val adScene = AdScene().setAdType(AdType.KWAI)
                .setPosId(adResultData.posId.toString())
                .setUseCache(true)
                .setAdStyle(AdStyle.FEED)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type))
            ad.mAdInitData = adScene
        }
        // The union template is used only when no Kwai feed ad was found.
        if (ad.mAdResultData == null && detailInfo.adTemplate != null) {
            val adResultData = detailInfo.adTemplate!!.createAdResultData()
            adResultData.llsid = detailInfo.llsid
            adResultData.adType = AdType.UNION.type
            ad.mAdResultData = adResultData

            val adScene = AdScene().setAdType(AdType.UNION)
                .setPosId(adResultData.posId.toString())
                .setUseCache(true)
                .setAdStyle(AdStyle.FEED)
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.UNION.type))
            ad.mAdInitData = adScene
        }
        // With neither source, the ad has no result data and no scene assigned.
        return ad
    }
}
