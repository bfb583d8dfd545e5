/*
 * Holds the parameters of one ad request, which the ad service takes when it fetches a native or
 * reward ad. Every field starts at a default: UNKNOWN type and style, empty ids, no cache, a bid
 * discount of 1.0 and no extra map. Each setter assigns one field and returns the same instance
 * through apply, so calls can be chained in any order.
 */
package com.kwai.kmp.sdk.service.ad

class AdScene {

    /** 广告类型 */
    var adType: AdType = AdType.UNKNOWN

    /** 广告位id */
    var posId: String = ""

    /** 广告样式 */
    var adStyle = AdStyle.UNKNOWN

    /** 是否使用缓存广告 */
    var useCache = false

    /** 竞价折扣系数 */
    var bidDiscount = 1.0

    /** 扩展数据 */
    var extra: Map<String, Any>? = null

    /** 比如：下一个视频广告 */
    var pageId = ""

    /** 比如：feed/detail */
    var subPageId = ""

    fun setAdType(adType: AdType) = apply {
        this.adType = adType
    }

    fun setAdStyle(adStyle: AdStyle) = apply {
        this.adStyle = adStyle
    }

    fun setPosId(posId: String) = apply {
        this.posId = posId
    }

    fun setBidDiscount(discount: Double) = apply {
        this.bidDiscount = discount
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here.
     */
    fun setExtra(extra: Map<String, Any>) = apply {
        this.extra = extra
    }

    fun setPageId(pageId: String) = apply {
        this.pageId = pageId
    }

    fun setSubPageId(subPageId: String) = apply {
        this.subPageId = subPageId
    }

    fun setUseCache(useCache: Boolean) = apply {
        this.useCache = useCache
    }
}
