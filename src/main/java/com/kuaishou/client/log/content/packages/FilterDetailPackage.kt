package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 滤镜元素详情类
 */
@Serializable
data class FilterDetailPackage(
    @ProtoNumber(1) val id: String = "",
    @ProtoNumber(2) val name: String = "",
    @ProtoNumber(3) val index: Int = 0,
    @ProtoNumber(4) val segmentIndex: Int = 0,
    @ProtoNumber(5) val isAdjusted: Boolean = false,
    @ProtoNumber(6) val value: Float = 0.0f,
    @ProtoNumber(7) val isCommonlyUsed: Boolean = false,
    @ProtoNumber(8) val tabId: Int = 0,
    @ProtoNumber(9) val tabName: String = "",
)
