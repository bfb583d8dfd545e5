/*
 * Describes one heartbeat record as a protobuf message, with each constructor property bound to a
 * fixed ProtoNumber tag from 1 to 8. Every field has a default (zero, false, empty string or
 * null), so a decoder fills in any field missing from the bytes. The nested annotation supplies
 * named Int codes for the type field.
 */
package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.event.packages.UrlPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 心跳事件
 */
@Serializable
data class HeartBeatEvent(
    @ProtoNumber(1) val uploadFrequency: Int = 0,
    // 心跳包序号
    @ProtoNumber(2) val seq: Int = 0,
    @ProtoNumber(3) val appUseDuration: Int = 0,
    @ProtoNumber(4) val urlPackage: UrlPackage? = null,
    @ProtoNumber(5) val isSwitchBackground: Boolean = false,
    @ProtoNumber(6) val pageName: String = "",
    @ProtoNumber(7) @HeartBeatType val type: Int = 0,
    @ProtoNumber(8) val typeSource: String = "",
) {
    /**
     * These targets let the annotation sit on the constructor parameter that also declares the
     * type property; it only labels that Int and does not limit its range.
     */
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY,
    )
    /**
     * BINARY retention keeps the annotation in compiled classes but hides it from runtime
     * reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class HeartBeatType {
        companion object {
            /**
             * Zero equals the type field's default, so a record built without a type reads as this
             * code.
             */
            const val UNKNOWN1 = 0
            const val NORMAL = 1
            const val PAGE_SHOW_EVENT = 2
            const val ELEMENT_SHOW_EVENT = 3
            const val CLICK_EVENT = 4
            const val TASK_EVENT = 5
            const val STAT_EVENT = 6
            const val CUSTOM_EVENT = 7
            const val SHARE_EVENT = 8
            const val SEARCH_EVENT = 9
            const val ODOT_EVENT = 10
            const val EXCEPTION_EVENT = 11
            const val FIX_APP_EVENT = 12
            const val REAL_SHOW = 13
            const val LAUNCH_EVENT = 14
            const val NETWORK = 15
            const val MATRIX = 16
            const val HEART_BEAT_EVENT = 17
            const val LONGINUS = 18
            const val ACROSS_DAY = 19
            const val GE_PUSH = 20
            const val BG_FETCH = 21
            const val J_PUSH = 22
            const val VIVO_TRANSPARENT = 23
            const val CONTACT_AUTO = 24
            const val CDID_CHANGE = 25
            const val COLD_LAUNCH = 26
            const val HOT_LAUNCH = 27
            /**
             * Codes run without gaps from 0 to 28.
             */
            const val ALADDIN = 28
        }
    }
}
