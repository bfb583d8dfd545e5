/*
 * Holds playback details of one song in a live stream as a protobuf message for
 * kotlinx.serialization. Each ProtoNumber fixes a field's wire tag, so renumbering breaks
 * compatibility with already encoded data. Every field has a default, so absent tags decode to
 * zero, empty text or the UNKNOWN code. The nested annotation classes list the Int codes for
 * liveMode and lyricsState; they only mark fields and check no values.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveMusicPackage(
    @ProtoNumber(1) @LiveMode val liveMode: Int = LiveMode.UNKNOWN, 
    // 歌曲id
    @ProtoNumber(2) val musicId: String = "", 
    // 歌曲名
    @ProtoNumber(3) val musicName: String = "", 
    // 歌曲类型
    @ProtoNumber(4) val musicType: String = "", 
    // 播放时长
    @ProtoNumber(5) val playDuration: Long = 0, 
    // 歌曲时长
    @ProtoNumber(6) val musicDuration: Long = 0, 
    // 歌曲位置
    @ProtoNumber(7) val musicIndex: Int = 0, 
    // 歌词信息
    @ProtoNumber(8) @LyricsState val lyricsState: Int = LyricsState.LYRICS_UNKNOWN, 
    // 播放qos信息
    @ProtoNumber(9) val musicQosInfo: String = "", 
    // 渠道id
    @ProtoNumber(10) val musicChannelId: String = "")


{
    /**
     * BINARY retention keeps this marker in compiled output but out of runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.PROPERTY)
    annotation class LiveMode {
        companion object {
            const val UNKNOWN = 0

            /** 普通直播  */
            const val NORMAL = 1

            /** 语音派对  */
            const val VOICE_PARTY = 2
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.PROPERTY)
    annotation class LyricsState {
        companion object {
            const val LYRICS_UNKNOWN = 0
            // 歌词存在
            const val LYRICS_EXIST = 1
            const val LYRICS_NONE = 2///*无歌词*/
        }
    }

    /**
     * Prints every constructor field in declaration order, with values unformatted.
     */
    override fun toString(): String {
        return "LiveMusicPackage(liveMode=$liveMode, musicId=$musicId, musicName=$musicName, musicType=$musicType, playDuration=$playDuration, musicDuration=$musicDuration, musicIndex=$musicIndex, lyricsState=$lyricsState, musicQosInfo=$musicQosInfo, musicChannelId=$musicChannelId)"
    }
}
