/*
 * Describes a live-room sound effect as a protobuf record holding a name, a reverb level and an
 * Int type code taken from the constants nested in the Type annotation. Type is not a
 * serialization annotation. It only marks the Int for readers and tools, so the value is encoded
 * as a plain Int and any integer decodes, including values outside the listed set. The ProtoNumber
 * values fix the wire layout, so changing them breaks compatibility with data that is already
 * encoded.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 直播间音效详情
 */
@Serializable
data class SoundEffectPackage(
    /**
     * 音效名称
     */
    @ProtoNumber(1) val name: String = "",

    /**
     * 回声等级
     */
    @ProtoNumber(2) val reverbLevel: Int = 0,

    /**
     * 音效类型
     */
    @ProtoNumber(3) val type: @Type Int = Type.UNKNOWN1
) {
    /**
     * 音效 枚举
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        /**
         * The codes run without gaps from 0x00 to 0x10, which gives seventeen values. The type
         * field defaults to 0x00, so a missing type reads as that first code. Nothing enforces
         * unique values, so two constants with the same number could not be told apart once
         * encoded.
         */
        companion object {
            /**
             * 原声
             */
            const val UNKNOWN1 = 0x00

            /**
             * 柔和
             */
            const val EMPTY = 0x01

            /**
             * 录音棚
             */
            const val STUDIO = 0x02

            /**
             * KTV
             */
            const val KTV = 0x03

            /**
             * 舞台
             */
            const val STAGE = 0x04

            /**
             * 演唱会
             */
            const val CONCERT = 0x05

            /**
             * 萝莉
             */
            const val KID = 0x06

            /**
             * 大叔
             */
            const val UNCLE = 0x07

            /**
             * 合唱
             */
            const val CHORUS = 0x08

            /**
             * 经典
             */
            const val CLASSIC = 0x09

            /**
             * 流行
             */
            const val POP = 0x0A

            /**
             * 重低音
             */
            const val HEAVY = 0x0B

            /**
             * 回音
             */
            const val REVERB = 0x0C

            /**
             * 浴室
             */
            const val BATHROOM = 0x0D

            /**
             * 唱片
             */
            const val RECORD = 0x0E

            /**
             * 轻柔
             */
            const val LIGHT = 0x0F

            /**
             * 超级明星
             */
            const val SUPER_STAR = 0x10
        }
    }
}
