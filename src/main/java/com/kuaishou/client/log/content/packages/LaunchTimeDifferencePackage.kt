/*
 * Carries a launch time difference and a cold-start flag as a protobuf message with field numbers
 * 1 and 2.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * When a field is absent from the encoded bytes, it decodes to its default of 0 or false.
 */
@Serializable
data class LaunchTimeDifferencePackage(
    // 启动时长
    @ProtoNumber(1) val timeDifferenceSinceAppLaunched: Long = 0,
    // 是否冷启动
    @ProtoNumber(2) val isColdStart: Boolean = false,
)
