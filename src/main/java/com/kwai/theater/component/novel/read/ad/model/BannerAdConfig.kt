/*
 * Banner ad settings read by Gson; the defaults keep banners hidden and list one ad source.
 */
package com.kwai.theater.component.novel.read.ad.model

import com.google.gson.annotations.SerializedName

data class BannerAdConfig @JvmOverloads constructor(
    @field:SerializedName("type")
    var type: Int = 4,

    @field:SerializedName("show")
    var show: Boolean = false, // 是否展示banner广告

    @field:SerializedName("maxCount")
    var maxCount: Int = 0, // Banner广告最大数量

    @field:SerializedName("duration")
    var duration: Int = 50, // Banner广告时长

    @SerializedName("adSources")
    var sources: MutableList<Int> = mutableListOf(1) // 广告源配置
) : java.io.Serializable
