/*
 * Describes a device's network connection as a protobuf message through kotlinx.serialization,
 * with each field's wire number fixed by @ProtoNumber. Every property has a default, so a decoded
 * message with missing fields still builds.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class NetworkPackage(
    @ProtoNumber(1)
    @Type
    val type: Int = 0,

    @ProtoNumber(2)
    val isp: String = "", // operator name

    @ProtoNumber(3)
    val ip: String = "", // ip address

    @ProtoNumber(4)
    val dnsServers: String = "", // DNS servers

    @ProtoNumber(5)
    val lteCellInfo: LteMobileCellInfo? = null, // lte mobile cell info

    @ProtoNumber(6)
    val ipv6: ByteArray = byteArrayOf(), // IPv6 address
) {
    /**
     * BINARY retention keeps this marker out of runtime reflection; it only tags Int values meant
     * to hold one of the constants below.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            /**
             * 0 equals the default of type, so an unset type reads as UNKNOWN1.
             */
            const val UNKNOWN1 = 0
            const val NOT_CONNECTED = 1
            const val WIFI = 2
            const val MOBILE_4G = 3
            const val MOBILE_3G = 4
            const val MOBILE_2G = 5
            const val MOBILE_UNKNOWN = 6
            const val MOBILE_5G = 7
            const val MOBILE_5G_NSA = 8
            const val MOBILE_5G_SA = 9
        }
    }
}
