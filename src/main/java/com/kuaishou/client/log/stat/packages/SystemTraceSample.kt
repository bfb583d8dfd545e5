/*
 * Holds one system trace event as a record serializable with kotlinx.serialization, with fields
 * tagged as protobuf field numbers 1 to 5; every field has a zero or empty default, so the object
 * can be built without arguments.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 系统跟踪采样
 *
 * [systraceType]  系统跟踪类型, 取值见 [SystraceType]
 * [type] 事件类型
 * [startTimestamp] 事件开始时间戳
 * [endTimestamp] 事件结束时间戳
 * [traceDetail] 事件描述
 */
@Serializable
data class SystemTraceSample(
    @ProtoNumber(1)
    @SystraceType
    val systraceType: Int = 0,
    @ProtoNumber(2)
    val type: Int = 0,
    @ProtoNumber(3)
    val startTimestamp: Long = 0,
    @ProtoNumber(4)
    val endTimestamp: Long = 0,
    @ProtoNumber(5)
    val traceDetail: String = ""
) {
    /**
     * BINARY retention keeps the annotation in compiled class files but not visible to reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class SystraceType {
        companion object {
            /**
             * The values for systraceType; its default of 0 is the same as VIEW_TRACE.
             */
            const val VIEW_TRACE = 0
            const val RESOURCE_TRACE = 1
        }
    }
}
