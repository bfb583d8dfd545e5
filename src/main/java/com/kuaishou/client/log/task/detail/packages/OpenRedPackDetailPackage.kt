/*
 * Describes an opened red pack as a protobuf message; every field has a fixed tag and a default,
 * so a field missing from the input decodes to zero, false, null or an empty string.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class OpenRedPackDetailPackage(
    @ProtoNumber(1)
    val id: Long = 0,
    @ProtoNumber(2)
    val totalValue: Long = 0,
    @ProtoNumber(3)
    val grabValue: Long = 0,
    @ProtoNumber(4)
    val openTime: Long = 0,
    @ProtoNumber(5)
    val sendRequest: Boolean = false,
    @ProtoNumber(6)
    val timeInfo: TimeInfo? = null,
    @ProtoNumber(7)
    val identity: String = ""
) {
    /**
     * Nested message under tag 6 that pairs client and server timestamps with a client NTP flag.
     */
    @Serializable
    data class TimeInfo(
        @ProtoNumber(1)
        val clientTimestamp: Long = 0,
        @ProtoNumber(2)
        val serverTimestamp: Long = 0,
        @ProtoNumber(3)
        val clientNtpAvailable: Boolean = false
    )
}
