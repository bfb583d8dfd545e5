/*
 * Holds one adjustable feature entry as a protobuf message: kotlinx.serialization encodes
 * BeautySubFeaturesPackage by its @ProtoNumber tags, and the nested SubFeatures annotation marks
 * which Int codes subFeatures should carry. The annotation only documents the codes and nothing
 * checks them, so any Int is written and read back as is.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Every property has a default, so a decoded message that lacks a field gets 0, an empty string,
 * 0f or false. The ProtoNumber tags, not the property order, fix the wire layout, so changing a
 * tag breaks reading data encoded earlier.
 */
@Serializable
data class BeautySubFeaturesPackage(
    @SubFeatures @ProtoNumber(1) val subFeatures: Int = SubFeatures.UNKONWN1,
    @ProtoNumber(2) val name: String = "",
    @ProtoNumber(3) val value: Float = 0f,
    @ProtoNumber(4) val isAdjusted: Boolean = false,
    @ProtoNumber(5) val params: String = ""
){

    /**
     * BINARY retention keeps the annotation in class files but hides it from runtime reflection.
     * The targets let it mark a type, a parameter or a property, as on subFeatures.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    /**
     * The codes are plain const Ints in the companion object, so they inline where used, and a
     * value outside 0..66 is never rejected.
     */
    annotation class SubFeatures {
        companion object {
            /**
             * This is also the default of subFeatures, so an entry with no feature set reads as 0.
             */
            const val UNKONWN1 = 0
            const val SMOOTH_SKIN = 1
            const val SKIN_COLOR = 2
            const val THIN_FACE = 3
            const val JAW = 4
            const val ENLARGE_EYE = 5
            const val WRINKLE = 6
            const val EYE_BAG = 7
            const val EYE_BRIGHTEN = 8
            const val TEETH_BRIGHTEN = 9
            const val BEAUTIFY_LIPS = 10
            const val NOSE_SHADOW = 11
            const val CUT_FACE = 12
            const val TINY_FACE = 13
            const val SHORT_FACE = 14
            const val NARROW_FACE = 15
            const val THIN_LOWER_JAW = 16
            const val LOWER_JAWBONE = 17
            const val THIN_CHEEKBONE = 18
            const val EYE_DISTANCE = 19
            const val THIN_NOSE = 20
            const val LONG_NOSE = 21
            const val PHILTRUM = 22
            const val EYE_WIDTH = 23
            const val EYE_HEIGHT = 24
            const val EYE_CORNER = 25
            const val MOUTH = 26
            const val MOUTH_WIDTH = 27
            const val MOUTH_HEIGHT = 28
            const val FORE_HEAD = 29
            const val CLARITY = 30
            const val STEREO = 31
            const val HAIR_LINE = 32
            const val SKIN_SMOOTH = 33
            const val NOSE_BRIDGE = 34
            const val TEMPLE = 35
            const val EYEBROW_SIZE = 36
            const val EYE_POSITION = 37
            const val NOSE_LENGTH = 38
            const val JAW_THIN = 39
            const val FACE_SHORT = 40
            const val BRIGHT = 41
            const val BLOND = 42
            const val RUDDY = 43
            const val SHRINK_HEAD = 44
            const val HIGH_SKULL = 45
            const val FRECKLE_ACNE = 46
            const val WOCAN = 47
            const val WATER_SKIN = 48
            const val JAW_LINE = 49
            const val DUDU_LIP = 50
            const val APPLE_FACE = 51
            const val DOUBLE_EYE_LID = 52
            const val HIGH_NOSE = 53
            const val REMAJI = 54
            const val THIN_BODY = 55
            const val THIN_LOIN = 56
            const val LONG_LEG = 57
            const val MOUTH_POSITION = 58
            const val SMILE_LIPS = 59
            const val HIGH_FOREHEAD = 60
            const val WIDTH_FOREHEAD = 61
            const val COURT = 62
            const val MID_COURT = 63
            const val LOWER_COURT = 64
            const val AI_WHITENING = 65
            /**
             * Codes run without gaps from 0 to here, and reusing a number would change what stored
             * values mean.
             */
            const val ADD_LIGHT = 66
        }
    }
}
