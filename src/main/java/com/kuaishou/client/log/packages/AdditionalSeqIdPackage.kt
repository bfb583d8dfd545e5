/*
 * Holds one log sequence-id record as a protobuf message: a channel code with its sequence number,
 * plus a custom type name with its own sequence number; absent fields decode to zero or an empty
 * string.
 */
package com.kuaishou.client.log.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class AdditionalSeqIdPackage(
        @Channel @ProtoNumber(1)
        val channel: Int = 0,
        @ProtoNumber(2)
        val channelSeqId: Long = 0,
        @ProtoNumber(3)
        val customType: String = "",
        @ProtoNumber(4)
        val customSeqId: Long = 0
) {

    /**
     * Marks Int values that carry one of the channel codes below; binary retention keeps it in
     * compiled classes but hides it from runtime reflection.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Channel {
        /**
         * The default channel value of 0 matches UNKNOWN1.
         */
        companion object {
            const val UNKNOWN1 = 0
            const val REALTIME = 1
            const val HIGH_FREQ = 2
            const val NORMAL = 3
        }
    }
}
