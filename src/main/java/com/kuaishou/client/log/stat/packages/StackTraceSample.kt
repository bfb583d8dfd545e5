package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 表示 [startTimestamp] ~ [endTimestamp] 这段时间内的堆栈信息
 */
@Serializable
data class StackTraceSample(
    @ProtoNumber(1)
    val startTimestamp: Long = 0L,
    @ProtoNumber(2)
    val endTimestamp: Long = 0L,
    @ProtoNumber(3)
    val stackTraceDetail: String = "",
    @ProtoNumber(4)
    val runIdle: Boolean = false,
    @ProtoNumber(5)
    val repeatCount: Int = 0,
)
