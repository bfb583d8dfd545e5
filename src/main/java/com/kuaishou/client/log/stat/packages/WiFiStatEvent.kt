/*
 * Wraps Wi-Fi records in one protobuf message, and a missing list decodes as empty.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WiFiStatEvent(
    @ProtoNumber(1) val wifi: List<WiFiPackage> = emptyList(),
)
