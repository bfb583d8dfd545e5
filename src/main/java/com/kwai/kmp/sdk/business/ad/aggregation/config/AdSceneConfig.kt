/*
 * Serializable settings for one ad scene: cache count, ad style, timeout, and optional position
 * configs.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.config

import kotlinx.serialization.Serializable

@Serializable
class AdSceneConfig {
    var cacheSize: Int = 0 //缓存条数
    var adStyle: Int = 0 //广告样式
    var timeoutInterval: Long = 5000 //超时时长
    var posList: MutableList<AdPosConfig>? = null
}
