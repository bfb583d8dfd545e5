/*
 * Protobuf-serializable record of three integer barrage display settings, two tagged with nested
 * annotations whose companion constants list the known codes. The tags add no check, so any Int,
 * listed or not, is stored as is.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveBarrageInfoPackage(
        @ProtoNumber(1) @BarragePosType val barragePosType: Int = 0,
        @ProtoNumber(2) @BarrageTextSize val barrageTextSize: Int = 0,
        @ProtoNumber(3) val barrageAlpha: Int = 0,

) {
    /**
     * BINARY retention keeps this tag in class files but hidden from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class BarragePosType {
        companion object {
            const val UNKNOWN = 0
            const val CLOSE = 1
            const val TOP = 2
            const val HALF_SCREEN = 3
            const val FULL_SCREEN = 4
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class BarrageTextSize {
        companion object {
            /**
             * Equals the 0 default of both tagged properties, so an absent field reads as UNKNOWN
             * or UNKNOWN1.
             */
            const val UNKNOWN1 = 0
            const val SMALLEST = 1
            const val SMALL = 2
            const val STANDARD = 3
            const val LARGER = 4
            const val LARGEST = 5
        }
    }
}
