/*
 * Holds one uploaded atlas element as a protobuf message: its size, bytes completed, host, IP,
 * encode config id, a type code and extra text, where absent fields decode to zero or empty.
 */
package com.kuaishou.client.log.task.detail.packages

import androidx.annotation.IntDef
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class UploadAtlasElementDetailPackage(
    @ProtoNumber(1) val fileLength: Long = 0,
    @ProtoNumber(2) @Type val type: Int = 0,
    @ProtoNumber(3) val host: String = "",
    @ProtoNumber(4) val ip: String = "",
    @ProtoNumber(5) val completedLength: Long = 0,
    @ProtoNumber(6) val encodeConfigId: Long = 0L,
    @ProtoNumber(7) val extraMessage: String = ""
) {
    /**
     * Lets Android lint flag any value of type other than the three constants below.
     */
    @IntDef(Type.UNKNOWN1, Type.PICTURE, Type.MUSIC)
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            const val UNKNOWN1 = 0
            const val PICTURE = 1
            const val MUSIC = 2
        }
    }
}
