/*
 * Describes one photo-publish log event as a protobuf message: which step ran, what kind of media,
 * and whether the original photo was kept. The Int fields hold constants from the nested
 * annotation classes, which only mark the allowed set and do not check it.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Renumbering a ProtoNumber breaks decoding of existing data, and absent fields decode to 0 or
 * false.
 */
@Serializable
data class PublishPhotoDetailPackage(
    @Step @ProtoNumber(1) val step: Int = 0, // 进入步骤
    @PhotoType @ProtoNumber(2) val photoType: Int = 0, // 发布类型
    @ProtoNumber(3) val isHdPhoto: Boolean = false, // 是否原图
) {
    /**
     * BINARY retention keeps this marker in class files but hides it from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class PhotoType {
        companion object {
            const val UNKNOWN2 = 0
            const val PICTURE = 1
            const val VIDEO = 2
            const val ATLAS = 3
            const val KARAOKE_VIDEO = 4
            const val KARAOKE_AUDIO = 5
            const val PAID_VIDEO = 6
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Step {
        companion object {
            const val UNKNOWN1 = 0 // 无
            const val ENCODE = 1 // 编码步骤
            const val UPLOAD = 2 // 上传步骤
        }
    }
}
