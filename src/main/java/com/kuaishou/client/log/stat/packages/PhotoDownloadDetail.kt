/*
 * Describes one photo download attempt as a record that can be serialized to protobuf. The Int
 * fields marked with the nested annotations hold one of that annotation's companion constants, and
 * the other fields carry the request's address, timing, size and result.
 */
package com.kuaishou.client.log.stat.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * ProtoNumber tags, not the order of the fields, identify each value on the wire, so renumbering a
 * field breaks compatibility with data already encoded.
 */
@Serializable
data class PhotoDownloadDetail(
    @ProtoNumber(1) val fileType: @FileType Int = 0x0000,
    @ProtoNumber(2) val url: String = "",
    @ProtoNumber(3) val host: String = "",
    @ProtoNumber(4) val serverIp: String = "",
    @ProtoNumber(5) val cost: Int = 0x0000,
    @ProtoNumber(6) val httpCode: Int = 0x0000,
    @ProtoNumber(7) val downloadSize: Int = 0x0000,
    @ProtoNumber(8) val status: @Status Int = 0x0000,
    @ProtoNumber(9) val errMsg: String = "",
    @ProtoNumber(10) val response: String = "",
    @ProtoNumber(11) val startTimestamp: Long = 0x00000000,
    @ProtoNumber(12) val loadSource: @LoadSource Int = 0x0000,
) {
    /**
     * These annotations only document which constants an Int should hold; nothing checks the
     * value, so any Int is accepted.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class FileType {
        companion object {
            /**
             * In each group, zero is the unknown value and matches the field defaults, so a field
             * that was never set reads as unknown.
             */
            const val UNKNOWN1 = 0
            const val IMAGE = 1
            const val VIDEO = 2
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Status {
        companion object {
            const val UNKNOWN2 = 0
            const val FINISHED = 1
            const val CANCELLED = 2
            const val FAILED = 3
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class LoadSource {
        companion object {
            const val UNKNOWN4 = 0
            const val NETWORK = 1
            const val CACHE = 2
        }
    }
}
