package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 模板的 id 与版本号
 */
@Serializable
data class TemplateMeta(
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(2)
    val version: Int = 0
)
