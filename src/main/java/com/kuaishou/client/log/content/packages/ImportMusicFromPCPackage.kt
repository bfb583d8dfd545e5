/*
 * Holds a serializable protobuf message with two integer status codes, one for network state and
 * one for upload state. Nested annotation classes mark each field, and their companion constants
 * name the codes it may hold.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Both fields default to 0, so a message that omits either field decodes to the code 0.
 */
@Serializable
data class ImportMusicFromPCPackage(
    @ProtoNumber(1)
    @NetworkStatus
    /**
     *
     * 0 => 未知,
     * 1 => 有网,
     * 2 => 无网，不能工作,
     *
     */
    val networkStatus: Int = 0,
    @ProtoNumber(2)
    @UploadStatus
    /**
     *
     * 0 => 未知,
     * 1 => 正在上传,
     * 2 => 即将上传,
     * 3 => 已完成,
     *
     */
    val uploadStatus: Int = 0,
) {
    /**
     * Binary retention keeps the annotation in compiled output but not for runtime reflection, and
     * nothing here checks assigned values against these constants.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class NetworkStatus {
        companion object {
            const val UNKONWN1 = 0

            const val WIFI_CONNECTED = 1

            const val WIFI_NO_CONNECTION = 2
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class UploadStatus {
        companion object {
            /**
             * This constant is 0, which matches the uploadStatus default.
             */
            const val UNKONWN2 = 0

            const val UPLOADING = 1

            const val BEFORE_UPLOADING = 2

            const val UPLOAD_COMPLETED = 3
        }
    }
}
