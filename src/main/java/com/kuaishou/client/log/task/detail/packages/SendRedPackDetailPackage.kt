/*
 * Models a red-packet send record for protobuf encoding with kotlinx.serialization; each
 * ProtoNumber fixes a field's wire tag, and the defaults let missing fields decode as zero, empty
 * or null.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SendRedPackDetailPackage(
    @ProtoNumber(1) @Type val type: Int = Type.UNKNOWN1,
    @ProtoNumber(2) val id: Long = 0,
    @ProtoNumber(3) val grade: Grade? = null,
    @ProtoNumber(4) val value: Long = 0,
    @ProtoNumber(5) val totalValue: Long = 0,
    @ProtoNumber(6) val openTime: Long = 0,
    @ProtoNumber(7) val onlineAudienceCount: Long = 0,
    @ProtoNumber(8) val identity: String = ""
) {
    /**
     * Marks type as holding one of the codes below; it checks nothing when decoding, so any Int
     * can appear.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            const val UNKNOWN1 = 0
            const val NEW = 1
            const val APPEND = 2
        }
    }

    @Serializable
    data class Grade(
        @ProtoNumber(1) val lowValue: Long = 0,
        @ProtoNumber(2) val middleValue: Long = 0,
        @ProtoNumber(3) val highValue: Long = 0
    )
}
