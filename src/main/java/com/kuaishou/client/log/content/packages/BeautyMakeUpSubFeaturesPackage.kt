/*
 * Holds one beauty make-up sub-feature entry as a protobuf message via kotlinx.serialization,
 * where each field is encoded under its ProtoNumber and defaults to 0 or an empty string when
 * absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BeautyMakeUpSubFeaturesPackage(
        // 二级分类
        @ProtoNumber(1) val secondaryType: @SecondaryType Int = 0,
        // 三级分类
        @ProtoNumber(2) val thirdType: String = "",
        @ProtoNumber(3) val value: String = "",
        // 二级分类
        @ProtoNumber(4) val secodaryTypeNew: String = "",
        @ProtoNumber(5) val secodaryIndex: String = "",
        @ProtoNumber(6) val thirdIndex: String = "",
        @ProtoNumber(7) val segmentIndex: String = "",
        @ProtoNumber(8) val tabId: String = ""
) {
    /**
     * BINARY retention keeps this marker in compiled classes but hides it from reflection, and
     * nothing checks that a tagged Int is one of these constants.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class SecondaryType {
        companion object {
            /**
             * This equals the secondaryType default, so a message without field 1 decodes to it.
             */
            const val UNKONWN1 = 0
            const val LIPSTICK = 1
            const val EYEBROWS = 2
            const val CHEEK = 3
            const val CONTOUR = 4
            const val EYESHADOW = 5
            const val EYELINER = 6
            const val LASH = 7
            const val EYELIDS = 8
            const val PUPIL = 9
        }
    }
}
