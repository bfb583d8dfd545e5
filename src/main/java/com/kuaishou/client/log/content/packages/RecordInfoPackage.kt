/*
 * Describes one recording event as a kotlinx protobuf message holding an encoder type, a cost and
 * an action, with field numbers 1 to 3. The nested annotations collect the allowed integer codes
 * for the two Int fields, and each field defaults to zero.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RecordInfoPackage(
    @ProtoNumber(1)
    @EncodeType
    val encodeType: Int = 0,
    @ProtoNumber(2)
    val cost: Long = 0L,
    @ProtoNumber(3)
    @Action
    val action: Int = 0
) {
    /**
     * Binary retention keeps this marker out of runtime reflection, so the codes below are not
     * checked at runtime.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Action {
        companion object {
            /**
             * Zero matches the default of action.
             */
            const val UNKNOWN1 = 0
            const val STOP_RECORD = 1
            const val FINISH_RECORD = 2
            const val CANCEL_RECORD = 3
            const val START_RECORD = 4
            const val PAUSE_RECORD = 5
            const val OPEN_CAMERA = 6
            const val RECORDING = 7
            const val FRAME_PROCESS = 8
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class EncodeType {
        companion object {
            /**
             * Zero matches the default of encodeType.
             */
            const val UNKNOWN2 = 0
            const val MEDIA_MUXER = 1
            const val FFMPEG = 2
        }
    }
}
