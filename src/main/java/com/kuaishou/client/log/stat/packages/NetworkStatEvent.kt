/*
 * Defines a kotlinx protobuf record of network statistics, whose type field takes its codes from
 * the constants of the nested Type annotation.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Every field has a default, so a decoded message that omits a field yields 0 or an empty string;
 * ProtoNumber fixes each wire tag regardless of property order.
 */
@Serializable
data class NetworkStatEvent(
    @Type @ProtoNumber(1) val type : Int = 0,
    @ProtoNumber(2) val ssid: String = "",
    @ProtoNumber(3) val bssid: String = "",
    @ProtoNumber(4) val isp: String = "",
    @ProtoNumber(5) val startTimestamp: Long = 0,
    @ProtoNumber(6) val endTimestamp: Long = 0,
    @ProtoNumber(7) val totalDuration: Long = 0,
    @ProtoNumber(8) val totalTraffic: Long = 0

    ) {
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.TYPE,AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.BINARY)
    annotation class Type{
        companion object {
            /**
             * Zero equals type's default, so an absent type field reads as UNKNOWN1.
             */
            const val UNKNOWN1 = 0
            const val NOT_CONNECTED = 1
            const val WIFI = 2
            const val MOBILE_4G = 3
            const val MOBILE_3G = 4
            const val MOBILE_2G = 5
            const val MOBILE_UNKNOWN = 6
            const val MOBILE_5G_NSA = 7
            const val MOBILE_5G_SA = 8
        }
    }

}
