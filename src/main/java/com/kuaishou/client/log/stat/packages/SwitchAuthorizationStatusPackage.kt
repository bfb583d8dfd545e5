/*
 * Pairs a permission name with an Int authorization status for kotlinx protobuf serialization as
 * fields 1 and 2; status takes the constants below, defaulting to UNKNOWN1 (0).
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

// 权限名称及其授权状态
@Serializable
data class SwitchAuthorizationStatusPackage(
    // 表示是哪一个权限
    @ProtoNumber(1)
    val name: String = "",

    @ProtoNumber(2)
    @Status
    val status: Int = Status.UNKNOWN1
) {
    // 授权状态取值
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Status {
        /**
         * The Status annotation only marks the Int; nothing stops other values.
         */
        companion object {
            const val UNKNOWN1 = 0
            const val NOT_DETERMINED = 1
            const val DENIED = 2
            const val AUTHORIZED = 3
            const val LIMITED = 4
        }
    }
}
