/*
 * Holds one native feed ad's fields as a mutable record, with every property given a default so an
 * instance can be created empty and filled in afterwards.
 */
package com.kwai.kmp.sdk.business.ad.feed

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer here, and because each property has a default, keys
 * missing from input decode to those defaults.
 */
@Serializable
open class NativeAdData {
    // 信息流广告的ECPM值
    var ecpm: Long = 0L

    //信息流广告的标题
    var title: String? = null

    //广告唯一标识
    var posId: String? = null

    //信息流广告的描述
    var desc: String? = null

    //信息流广告的图标
    var iconUrl: String? = null

    //信息流广告的图片
    var imageUrl: String? = null

    //信息流广告的图片的宽度
    var imageWidth = 0

    //信息流广告的图片的高度
    var imageHeight = 0

    //信息流广告的视频时长
    var videoDuration = 0.0

    //信息流广告的视频url
    var videoUrl: String? = null

    //信息流广告的按钮文案
    var buttonText: String? = null

    //是否是下载广告
    var isDownloadAd = false

    //广告类型
    var adType = 0

    //广告类型(字符串形式)
    var adTypeStr: String? = null

    /**
     * Extra string pairs; null until assigned, and mutable so entries can be added in place.
     */
    var adExt: MutableMap<String, String>? = null

    var sessionId: String? = null

    // 是否为直播广告
    var isLiveAd = false

    //广告数据来源
    var source: String? = null

    //请求id
    var requestId: String? = null
}
