package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 美颜状态包
 * 记录美颜的整体状态信息
 */
@Serializable
data class BeautyStatusPackage(
    /** 类型 */
    @ProtoNumber(1)
    val type: Int = 0,

    /** 美颜子功能列表 */
    @ProtoNumber(2)
    val beautySubFeaturesPackage: List<BeautySubFeaturesPackage> = emptyList(),

    /** 分段索引 */
    @ProtoNumber(3)
    val segmentIndex: String = "",

    /** 是否使用快捷美颜 */
    @ProtoNumber(4)
    val useQuickBeauty: Boolean = false
)
