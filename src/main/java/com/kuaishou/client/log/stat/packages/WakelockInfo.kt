/*
 * Carries counts of background wakelock acquires and releases as a protobuf message.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Tags 1 and 2 identify the fields on the wire, and absent fields decode as 0.
 */
@Serializable
public data class WakelockInfo(
    @ProtoNumber(1) public val backgroundAcquireCnt: Int = 0,
    @ProtoNumber(2) public val backgroundReleaseCnt: Int = 0
)
