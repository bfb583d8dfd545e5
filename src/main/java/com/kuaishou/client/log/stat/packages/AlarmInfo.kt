/*
 * Protobuf message with two alarm counts in fields 1 and 2, each decoding to zero when absent.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class AlarmInfo(
    @ProtoNumber(1) val backgroundAlarmCnt: Int = 0,
    @ProtoNumber(2) val totalAlarmCnt: Int = 0,
)
