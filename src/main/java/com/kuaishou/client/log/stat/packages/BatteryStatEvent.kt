/*
 * Protobuf-serializable battery statistics record holding optional CPU time, CPU usage, network,
 * alarm and wakelock sections under field numbers 1 to 5.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each section defaults to null, so a record may carry any subset of them.
 */
@Serializable
data class BatteryStatEvent(
        @ProtoNumber(1) val cpuTimeInfo: CpuTimeInfo? = null,
        @ProtoNumber(2) val cpuUsageInfo: CpuUsageInfo? = null,
        @ProtoNumber(3) val networkInfo: NetworkInfo? = null,
        @ProtoNumber(4) val alarmInfo: AlarmInfo? = null,
        @ProtoNumber(5) val wakelockInfo: WakelockInfo? = null
)
