/*
 * Protobuf message carrying launch records as repeated field 1, which decodes to an empty list
 * when absent.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ActivityLaunchEvent(
    @ProtoNumber(1) val launchRecord: List<ActivityLaunchRecord> = emptyList(),
)
