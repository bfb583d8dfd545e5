/*
 * Carries one instant message as a protobuf-serializable log payload: the message, sender,
 * receiver and group ids, a numeric type code, optional link, emoticon and multi-image payloads,
 * and a free-form params string. The MessageType annotation tags the type field, and its companion
 * holds the named codes that field is compared against. When decoding, any field absent from the
 * input takes the Kotlin default shown, such as an empty string, zero, an empty list or null.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class IMMessagePackage(
    @ProtoNumber(1) val messageId: String = "",
    /** 消息类型 **/
    @ProtoNumber(2) val type: @MessageType Int = 0,
    @ProtoNumber(3) val sendUserId: String = "",
    @ProtoNumber(4) val receiveUserId: String = "",
    @ProtoNumber(5) val groupId: String = "",
    @ProtoNumber(6) val hasAt: Int = 0,
    @ProtoNumber(7) val imMessageLinkPackage: List<IMMessageLinkPackage> = listOf(),
    @ProtoNumber(8) val imMessageEmoticonPackage: IMMessageEmoticonPackage? = null,
    @ProtoNumber(9) val imMessageMultiImageLinkPackage: IMMessageMultiImageLinkPackage? = null,
    @ProtoNumber(10) val params: String = ""
) {

    /**
     * BINARY retention keeps the annotation in compiled classes but hides it from runtime
     * reflection. The TYPE target lets it sit on the Int type of the type field.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class MessageType {
        /**
         * Codes are not in numeric order and are unique across all groups. TYPE_RICH_TEXT (11) and
         * RICH_TEXT (1017) are separate codes, so one cannot stand in for the other.
         */
        companion object {
            const val TEXT = 0
            const val HTML_TEXT = 1
            const val IMAGE = 2
            const val VOICE = 12
            const val TYPE_RICH_TEXT = 11
            const val RECALLED = 13
            const val EMOTION = 8
            const val USER_FEEDBACK = 7
            const val OFFICIAL_FEEDBACK = 6
            const val PHOTO = 4
            const val TIETIE = 21
            const val LINK = 9
            const val MULTI_IMAGE_LINK = 10
            const val CUSTOM_EMOTION = 14
            const val LOCAL_NEWS = 15
            const val POKE = 16
            const val VIDEO = 17
            const val DIALING = 18
            const val WHATSUP = 19
            const val PHOTO_TIME_NOW = 20
            const val GROUP_WHATSUP = 22
            const val GROUP_PHOTO_TIME_NOW = 23
            const val PAI_YI_PAI = 24
            const val TAKE_PAT = 25

            /**
             * Codes 100 and 101 and the 200-range codes sit apart from the content codes 0 to 25.
             */
            const val NOTICE = 200
            const val INVITATION_NOTICE = 201
            const val MULTI_EMOTION_NOTICE = 1202
            const val PLACE_HOLDER = 100
            const val REPLACE = 101

            const val PRE_COMMODITY = 2001
            /**
             * PROFILE is 3, a low code even though it is listed among the 2000-range codes.
             */
            const val PROFILE = 3
            const val SERVICE_COMMODITY_CARD = 2000
            const val CUSTOMER_EVALUATION_CARD = 501
            const val SERVICE_ORDER_CARD = 2002
            const val PRE_ORDER = 2003
            const val PRE_QUESTION = 2004
            const val COMMODITY_RECOMMEND_CARD = 2009
            const val CHECK_ORDER = 3000

            const val CS_PICK_QUESTION = 502
            const val CS_USER_REPLY = 503
            const val RETURN_CHARGE = 504

            /**
             * This group runs from 1017 to 1026 and then jumps to 1032.
             */
            const val RICH_TEXT = 1017
            const val GMSK = 1018
            const val INFOMATION_CARD = 1019
            const val COMMON_TOOLS = 1020
            const val REPLY_EVALUATION = 1021
            const val BEGIN_BROADCAST_CARD = 1022
            const val DISCOUNT_COUPON = 1023
            const val CITE_MESSAGE = 1024
            const val WELCOME_CARD = 1025
            const val BLIND_BOX = 1026
            const val REQUEST_FOLLOW = 1032
        }
    }
}
