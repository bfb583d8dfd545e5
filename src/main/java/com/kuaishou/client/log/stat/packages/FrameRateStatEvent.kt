package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.event.packages.UrlPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 帧率数据统计
 */
@Serializable
data class FrameRateStatEvent(
    @ProtoNumber(1)
    @UrlPackage.Page
    val page: Int = 0,

    @ProtoNumber(2)
    val frameRate: Double = 0.0
)
