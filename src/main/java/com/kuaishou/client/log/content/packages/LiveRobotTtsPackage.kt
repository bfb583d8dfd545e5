/*
 * Records one audio playback session for protobuf logging: its id, a timing entry for each
 * request, and a play status whose allowed Int codes are listed in the nested annotation.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveRobotTtsPackage(
        @ProtoNumber(1)
        val sessionId: String = "",
        @ProtoNumber(2)
        val requestPackages: List<LiveRobotRequestPackage> = listOf(),

        /**
         * 上报音频播放状态
         */
        @ProtoNumber(3)
        @AudioStreamPlayStatus
        val playStatus: Int = 0,
) {
    /**
     * Binary retention keeps this marker out of runtime reflection, so it only documents which
     * codes playStatus takes and checks nothing.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class AudioStreamPlayStatus {
        /**
         * UNKNOWN equals the playStatus default, so an unset field reads as UNKNOWN.
         */
        companion object {
            /**
             * 未知状态
             */
            const val UNKNOWN = 0

            /**
             * 音频播放完成
             */
            const val FINISHED = 1

            /**
             * 音频被取消
             */
            const val CANCELED = 2

            /**
             * 音频播放失败
             */
            const val FAILED = 3
        }
    }
}
