/*
 * Holds the settings for one ad aggregation: style, scene name, a bidding timeout in milliseconds,
 * a maximum count, and a mutable scene list that addScene fills.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.AdBaseType
import com.kwai.kmp.sdk.service.ad.AdInfo2
import com.kwai.kmp.sdk.service.ad.AdStyle

// 广告聚合配置类
class AdAggregationConfig(
    val adStyle: AdStyle, //广告样式
    val adSceneName: AdBaseType, //广告的场景名称
) {
    //场景列表
    val scenes: MutableList<AdInfo2> = ArrayList()
    //竞价超时，默认5秒，单位毫秒
    var timeoutMillis: Long = 5000
    //最大数量，默认10
    var maxCount: Int = 10


    /**
     * 添加场景
     */
    fun addScene(scene: AdInfo2) { 
        // Appends in call order, with no duplicate check and no comparison against maxCount.
        scenes.add(scene)
    }
}
