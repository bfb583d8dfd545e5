/*
 * Holds one speech recognition record as an immutable data class that kotlinx.serialization can
 * encode to protobuf, each property tied to a fixed field number. Three nested annotation classes
 * mark the Int properties and group the allowed integer codes as constants. The annotations only
 * document which constant set belongs to which property, so any Int is still accepted when the
 * object is built or decoded.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationTarget.PROPERTY
import kotlin.annotation.AnnotationTarget.TYPE
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * ProtoNumber values, not declaration order, define the wire layout, so renumbering a property
 * breaks reading of data already encoded. A field absent from the input decodes to the default
 * given here, so an empty list, empty string or 0 cannot be told apart from one set explicitly to
 * that value.
 */
@Serializable
data class LiveRobotSpeechRecognitionPackage(
    @ProtoNumber(1)
    val sessionId: String = "",
    @ProtoNumber(2)
    val requestPackages: List<LiveRobotRequestPackage> = emptyList(),
    @ProtoNumber(3)
    val localWakeUpTimestamp: Long = 0,
    @ProtoNumber(4)
    val serverWakeUpTrueTimestamp: Long = 0,
    @ProtoNumber(5)
    val serverWakeUpFalseTimestamp: Long = 0,
    @ProtoNumber(6)
    val receiveSendStopTimestamp: Long = 0,
    @ProtoNumber(7)
    val finishTimestamp: Long = 0,
    @ProtoNumber(8)
    @RecognitionResult
    val recognitionResult: Int = 0,
    @ProtoNumber(9)
    @SpeechRobotSkillType
    val skill: Int = 0,
    @ProtoNumber(10)
    @SpeechRobotActionType
    val action: Int = 0,
    @ProtoNumber(11)
    val slots: String = ""
) {
    /**
     * BINARY retention keeps the marker in compiled classes but hides it from runtime reflection.
     * The default recognitionResult of 0 equals UNKNOWN, so a record without this field reads as
     * UNKNOWN.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(TYPE, VALUE_PARAMETER, PROPERTY)
    annotation class RecognitionResult {
        companion object {
            const val UNKNOWN = 0
            const val WAKEUP_FALSE = 1
            const val NOT_CLEAR = 2
            const val FINISH = 3
            const val NOT_UNDERSTAND = 4
            const val NO_RESOURCE = 5
            const val NO_SUPPORT = 6
            const val LOCAL_WAKEUP_TIMEOUT = 7
            const val SERVER_WAKEUP_TIMEOUT = 8
            const val WAITING_FOR_COMMAND_TIMEOUT = 9
        }
    }

    /**
     * Constants are listed out of numeric order and no constant has the value 9 or 10. Order has
     * no effect because every value is explicit. The default skill of 0 matches SKILL_UNKNOWN.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(TYPE, VALUE_PARAMETER, PROPERTY)
    annotation class SpeechRobotSkillType {
        companion object {
            const val SKILL_MUSIC = 1
            const val SKILL_PK = 2
            const val SKILL_JOKE = 3
            const val SKILL_STORY = 4
            const val SKILL_PACKET = 5
            const val SKILL_MAGIC = 6
            const val SKILL_FUNCTION = 7
            const val SKILL_CHAT = 8
            const val SKILL_UNKNOWN = 0
            const val SKILL_FOLLOW = 12
            const val SKILL_THUMP_UP = 11
            const val SKILL_FOREGROUND = 13
            const val SKILL_GRAB_PACKER = 14
            const val SKILL_COMMENT = 15
            const val SKILL_REWARD = 16
        }
    }

    /**
     * Each action code except ACTION_UNKNOWN divided by 1000 gives the value of the
     * SpeechRobotSkillType constant for the same group. For example, 16005 / 1000 = 16 =
     * SKILL_REWARD and 7003 / 1000 = 7 = SKILL_FUNCTION. Nothing in this file checks that an
     * action matches the skill it is stored with.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(TYPE, VALUE_PARAMETER, PROPERTY)
    annotation class SpeechRobotActionType {
        companion object {
            const val ACTION_UNKNOWN = 0
            /**
             * Music codes are not declared in numeric order: 1003 comes after 1009, and 1013 and
             * 1014 come after 1015. No music code has the value 1006, 1007, 1010, 1011 or 1012.
             */
            const val ACTION_MUSIC_PLAY_SONG = 1001
            const val ACTION_MUSIC_PLAY_SINGER = 1002
            const val ACTION_MUSIC_PLAY_SINGER_SONG = 1004
            const val ACTION_MUSIC_PLAY = 1005
            const val ACTION_MUSIC_LIKE = 1008
            const val ACTION_MUSIC_UNLIKE = 1009
            const val ACTION_MUSIC_PLAY_STYLE = 1003
            const val ACTION_MUSIC_CHANGE_SONG = 1015
            const val ACTION_MUSIC_LAST_SONG = 1013
            const val ACTION_MUSIC_NEXT_SONG = 1014
            const val ACTION_PK_CASUAL_PK = 2001
            const val ACTION_PK_CITY_PK = 2002
            const val ACTION_PK_FRIEND_PK = 2003
            const val ACTION_PK_TALENT_PK = 2004
            const val ACTION_JOKE_JOKE_PLAY = 3001
            const val ACTION_STORY_STORY_LAY = 4001
            const val ACTION_PACKET_PACKET_OPEN = 5001
            const val ACTION_MAGIC_MAGIC_OPEN = 6001
            const val ACTION_MAGIC_MAGIC_CLOSE = 6002
            const val ACTION_MAGIC_MAGIC_CHANGE = 6003
            const val ACTION_FUNCTION_FUNCTION_OPEN = 7001
            const val ACTION_FUNCTION_FUNCTION_CLOSE = 7002
            const val ACTION_FUNCTION_PLAY_STOP = 7003
            const val ACTION_FUNCTION_PLAY_ON = 7004
            const val ACTION_FUNCTION_VOLUME_UP = 7005
            const val ACTION_FUNCTION_VOLUME_DOWN = 7006
            const val ACTION_FUNCTION_EXIT_PLAY = 7007
            const val ACTION_CHAT_CHAT_PLAY = 8001
            /**
             * These codes are 11001 and 12001, matching SKILL_THUMP_UP 11 and SKILL_FOLLOW 12,
             * even though FOLLOW is declared first among the skills.
             */
            const val ACTION_THUMP_UP = 11001
            const val ACTION_FOLLOW = 12001
            const val ACTION_FOREGROUND_BACK = 13001
            const val ACTION_GRAB_PACKET = 14001
            const val ACTION_COMMENT = 15001
            const val ACTION_COMMENT_FULL = 15002
            const val ACTION_COMMENT_VOICE = 15003
            const val ACTION_REWARD = 16001
            const val ACTION_REWARD_NAME = 16002
            const val ACTION_REWARD_COUNT = 16003
            const val ACTION_REWARD_FULL = 16004
            const val ACTION_REWARD_CONFIRM = 16005
            const val ACTION_REWARD_CANCEL = 16006
            const val ACTION_REWARD_AGAIN = 16007
            const val ACTION_REWARD_OTHER = 16008
            const val ACTION_REWARD_NOT_FOUND = 16009
            const val ACTION_REWARD_SILENT = 16010
        }
    }
}
