/*
 * Describes one video preview for protobuf logging: where the preview ran, which player played it,
 * an optional segment package and a total prepare time. Scene and player are plain Ints, and their
 * named values live as constants in the nested annotation classes. Fields absent when decoding
 * take their constructor defaults.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class VideoPreviewInfoPackage(
    //预览场景
    @PlayScene
    @ProtoNumber(number = 1) val scene: Int = PlayScene.UNKNOWN1,
    //播放器类型
    @Player
    @ProtoNumber(number = 2) val player:Int = Player.UNKNOWN2,

    //预览视频片段信息
    @ProtoNumber(number = 3) val videoInfoPackage:VideoSegmentPackage? = null,
    //总准备时间
    @ProtoNumber(number = 4) val prepareDuration:Long = 0,
) {

    /**
     * Binary retention keeps the annotation out of runtime reflection and checks nothing, so scene
     * can still hold any Int.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class PlayScene{
        companion object{
            /**
             * Zero is the constructor default for scene.
             */
            const val UNKNOWN1 = 0
            //相册列表页预览
            const val ALBUM_PREVIEW = 1
            //编辑页的预览
            const val EDIT_PREVIEW = 2

            //发布页的预览
            const val POST_PREVIEW = 3
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Player {
        /**
         * Player values also start at zero, which is the default for player.
         */
        companion object {
            //未知的播放器
            const val UNKNOWN2 = 0
            //ijkplayer
            const val IJKPLAYER = 1
            //avplayer
            const val AVPLAYER = 2
            //editorsdk
            const val EDITORSDK = 3
        }
    }
}
