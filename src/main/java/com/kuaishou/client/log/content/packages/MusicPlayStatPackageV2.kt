/*
 * Holds protobuf-serializable playback stats for one music track, plus a marker annotation that
 * names the allowed play-mode integers.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so decoding still succeeds when a field number is absent.
 */
@Serializable
data class MusicPlayStatPackageV2(
    @MusicPlayMode
    @ProtoNumber(1) val musicPlayMode: Int = 0,
    @ProtoNumber(2) val musicId: String = "",
    @ProtoNumber(3) val musicName: String = "",
    @ProtoNumber(4) val musicType: String = "",
    @ProtoNumber(5) val musicIndex: Int = 0,
    @ProtoNumber(6) val singerUserId: String = "",
    @ProtoNumber(7) val musicDuration: Long = 0L,
    @ProtoNumber(8) val playedDuration: Long = 0L
) {
    @Target(
        AnnotationTarget.TYPE, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER
    )
    /**
     * BINARY retention keeps the marker in class files but hides it from reflection; nothing
     * checks values at runtime.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class MusicPlayMode {
        companion object {
            /**
             * UNKNOWN is 0 to match the musicPlayMode default, so an unset mode reads as UNKNOWN.
             */
            const val UNKNOWN = 0
            const val WHOLE = 1
            const val HOT_CLIP = 2
        }
    }
}
