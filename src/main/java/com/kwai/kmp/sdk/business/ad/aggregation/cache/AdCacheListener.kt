package com.kwai.kmp.sdk.business.ad.aggregation.cache

import com.kwai.kmp.sdk.business.ad.base.IBaseAd

/**
 * 当广告从缓存中被移除时（例如广告过期、缓存满被移除）会回调简单接口，
 * 供上层模块在收到事件时执行相应逻辑。
 */
interface AdCacheListener {
    /**
     * 当广告从缓存中被移除时回调。
     * @param key 缓存 key
     * @param ad 被移除的广告对象
     * @param reason 触发原因 (EXPIRED: 过期, FULL: 缓存已满或被移除)
     */
    fun onAdRemoved(key: String, ad: IBaseAd, reason: Int)
}
