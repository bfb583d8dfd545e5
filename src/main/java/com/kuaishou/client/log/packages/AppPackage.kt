/*
 * Describes an app's package identity (product, platform, version, channel, build type, ABI and
 * related strings) as one message that kotlinx.serialization can encode to and decode from
 * protobuf, with each property bound to a fixed field number. The Int properties for product,
 * platform, build type, ABI and Android OS carry nested annotation classes whose companion
 * constants name the known codes. The annotations only mark which set a property draws from;
 * nothing checks the value, so any Int is stored and sent as given.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Every property has a default, so callers can pass only the fields they know; 0, empty string and
 * null mean unset. Under ProtoBuf's default settings, properties still at their defaults are left
 * out of the bytes and refilled from those defaults when decoding. The ProtoNumber values identify
 * each field on the wire: renumbering or reusing one makes old and new payloads misread each
 * other, while renaming a property does not.
 */
@Serializable
data class AppPackage(
    @ProtoNumber(1) @Product val product: Int =0,
    @ProtoNumber(2) @Platform val platform: Int = 0,
    @ProtoNumber(3) val language: String = "",
    @ProtoNumber(4) val channel: String = "",
    @ProtoNumber(5) val versionName: String = "",
    @ProtoNumber(6) val versionCode: Int = 0,
    @ProtoNumber(7) val packageName: String = "",
    @ProtoNumber(8) val hotfixPatchVersion: String = "",
    @ProtoNumber(9) @BuildType val buildType: Int = 0,
    @ProtoNumber(10) val performanceMonitoringStatus: PerformanceMonitoringStatus? = null,
    @ProtoNumber(11) val container: String = "",
    @ProtoNumber(12) val newOc: String = "",
    @ProtoNumber(13) @Abi val abi: Int =0,
    @ProtoNumber(14) val robustInfo: String = "",
    @ProtoNumber(15) @AndroidOs val androidOs: Int = 0,
    @ProtoNumber(16) @Platform val originalPlatform: Int = 0,
){
    /**
     * BINARY retention keeps these marker annotations in class files but hides them from
     * reflection at run time.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Abi {
        companion object {
            //未知
            const val UNKNOWN4 = 0
            /**
             * ABI codes; an unset abi reads as the unknown value 0, not as either architecture.
             */
            const val ARM32 = 1
            const val ARM64 = 2
        }
    }
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class AndroidOs {
        companion object {
            /**
             * ANDROID_DEFAULT equals the androidOs default of 0, so it is omitted when encoding
             * and an unset field decodes as the default OS.
             */
            const val ANDROID_DEFAULT = 0
            const val ANDROID_HARMONY = 1
        }
    }
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class BuildType {
        companion object {
            //未知
            const val UNKNOWN3 = 0
            /**
             * Build type codes; an unset buildType reads as the unknown value 0, not as DEBUG.
             */
            const val DEBUG = 1
            const val HUIDU = 2
            const val RELEASE = 3
        }
    }
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Product {
        companion object {
            //未知
            const val UNKNOWN1 = 0
            /**
             * Match product codes by value: the list is not in numeric order, since 13 comes after
             * 14, and no constant exists for 10 or 11, so a decoded value may match none.
             */
            const val KUAISHOU = 1
            const val KUAISHOU_GAME_EXTENSION = 2
            const val KUAISHOU_LIVE_MATE = 3
            const val KUAISHOU_VIDEO_EDITOR = 4
            const val KWAI = 5
            const val KUAISHOU_H5 = 6
            const val KWAI_LITE = 7
            const val KWAI_GO = 8
            const val KUAISHOU_LIVE_MATE_WP = 9
            const val WECHAT_SMALL_APP = 12
            const val KWAI_GAME_LIVE_PLUGIN = 14
            const val NEBULA = 13
            const val ACFUN_GAME_CENTER = 15
            const val GAME_DIANDIANXIAO = 16
            const val THANOS = 17
            const val UVIDEO = 18
            const val GAME_ZONE = 19
            const val KWAI_GO_BRAZIL = 20
            const val KWAI_GO_COMICS = 21
            const val KUAISHOU_ANTMAN = 22
            const val UVIDEO_V2 = 23
            const val KWAI_BULLDOG = 24
            const val LOLITA_GLOBAL = 25
            const val KUAISHOU_NEBULA_ANTMAN = 26
            const val ZIKZAK = 27
            const val KS_TV = 28
            const val UVIDEO_LITE = 29
            const val KUAISHOU_VISION = 30
            const val KWAI_ME = 31
            const val KUAISHOU_LANDSCAPE = 32
            const val KUAISHOU_BUCKCAR = 33
            const val KUAISHOU_VR = 34
            const val KUAISHOU_BAMBOO = 35
            const val KUAISHOU_LLMERCHANT = 36
            const val KWAI_ALLIANCE = 37
            const val XIFAN = 38
            const val KWAI_GAME = 39
            const val BETSE = 40
            const val KWAI_KTOK = 41
            const val KWAI_COINGAME = 42
            const val KUAISHOU_VP = 43
            const val KWAI_KNOV = 44
            const val KWAI_FANTASAY = 45
            const val FANTASAY = 46
        }
    }
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Platform {
        companion object {
            //未知
            const val UNKNOWN2 = 0
            /**
             * These codes serve both platform and originalPlatform, so one record can carry two
             * different codes from this set.
             */
            const val ANDROID_PHONE = 1
            const val ANDROID_PAD = 2
            const val IPHONE = 3
            const val IPAD = 4
            const val WINDOWS_PC = 5
            const val ANDROID_PHONE_H5 = 6
            const val IPHONE_H5 = 7
            const val OUTSIDE_ANDROID_H5 = 8
            const val OUTSIDE_IOS_H5 = 9
            const val PC_WEB = 10
            const val MAC = 11
            const val HARMONY_PHONE = 12
            const val HARMONY_PAD = 13
            const val VISION_PRO = 14
            const val HARMONY_PHONE_H5 = 15
            const val OUTSIDE_HARMONY_H5 = 16
        }
    }
}
