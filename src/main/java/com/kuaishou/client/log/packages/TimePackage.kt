/*
 * Describes the client's clock state for protobuf serialization, with each field pinned to a fixed
 * field number and defaulting to zero or empty.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * @param syncStatus 设备时间是否与标准一致
 * @param clientTimeDiff 当前时间戳
 * @param timeZone 时区
 * @param clientTimeDifference 设备时间与标准时间差值 单位：毫秒
 */
@Serializable
data class TimePackage(
    @ProtoNumber(1) @SyncStatus val syncStatus: Int = 0,
    @ProtoNumber(2) val clientTimeDiff: Long = 0,
    @ProtoNumber(3) val timeZone: String = "",
    @ProtoNumber(4) val clientTimeDifference: Long = 0
) {
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    /**
     * BINARY retention keeps the marker in class files but hides it from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class SyncStatus {
        companion object {
            const val SYNCHROIZED = 1
            /**
             * The syncStatus default of 0 equals this value.
             */
            const val UNSYNCHROIZED = 0
        }
    }
}
