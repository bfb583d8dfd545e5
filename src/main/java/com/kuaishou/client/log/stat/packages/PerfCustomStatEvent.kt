package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 自定义性能统计的 key-value
 */
@Serializable data class PerfCustomStatEvent(
    @ProtoNumber(1) val key: String = "",
    @ProtoNumber(2) val value: String = "",
)
