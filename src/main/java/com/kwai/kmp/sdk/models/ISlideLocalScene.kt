/*
 * Describes a slide scene: channel, jump source, following tube IDs, and optional ISlideAdParam.
 */
package com.kwai.kmp.sdk.models

interface ISlideLocalScene {
    //场景渠道
    val slideScene: String?

    //跳转来源
    val jumpSource: Int

    //后续短剧ID列表
    val tubeIdsForNextTube: List<String>

    //广告信息
    val slideAdParam: ISlideAdParam?
}
