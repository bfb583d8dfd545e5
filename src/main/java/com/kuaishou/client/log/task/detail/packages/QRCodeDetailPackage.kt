/*
 * Describes a scanned QR code for protobuf logging: how it was captured, what kind of route it
 * resolved to, and its raw text. Both kinds are plain Int codes taken from the constants nested in
 * the two annotations.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber values 1 to 3 fix the wire layout, so renumbering breaks decoding of data logged
 * earlier. The zero and empty-string defaults fill any field that is absent.
 */
@Serializable
data class QRCodeDetailPackage(
    @Media
    @ProtoNumber(1)
    val media: Int = Media.UNKNOWN1,
    @RouteType
    @ProtoNumber(2)
    val routeType: Int = RouteType.UNKNOWN2,
    @ProtoNumber(3)
    val qrcodeContent: String = ""
) {
    companion object {
    }

    /**
     * Marks Int values meant to hold one of the constants below. BINARY retention keeps the marker
     * out of runtime reflection, so nothing checks the values at runtime.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class RouteType {
        companion object {
            const val UNKNOWN2 = 0
            const val LOGIN = 1
            const val USER_PROFILE = 2
            const val APP_DOWNLOAD = 3
            const val NEED_UPDATE = 4
        }
    }

    /**
     * Follows the same pattern as RouteType, with zero meaning an unknown capture source.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Media {
        companion object {
            const val UNKNOWN1 = 0
            const val CAMERA = 1
            const val IMAGE = 2
        }
    }
}
