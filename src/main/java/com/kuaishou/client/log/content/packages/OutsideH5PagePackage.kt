/*
 * Defines a protobuf message serialized with kotlinx.serialization, with six fields numbered 1 to
 * 6, plus two annotation classes whose companion constants name the Int values expected in cover
 * and status.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Every property has a default, so decoding still succeeds when any field is missing.
 */
@Serializable
data class OutsideH5PagePackage(
    @ProtoNumber(1) val fid: String = "",
    @ProtoNumber(2) val cc: String = "",
    @Cover
    @ProtoNumber(3) val cover: Int = 0,
    @ProtoNumber(4) val docId: String = "",
    @ProtoNumber(5) val redPacketId: String = "",
    @Status
    @ProtoNumber(6) val status: Int = 0,
){
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY,
    )
    /**
     * BINARY retention keeps the annotation in class files but hides it from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class Cover{
        /**
         * cover is a plain Int, so nothing limits it to these two values.
         */
        companion object{
            const val TRUE = 1
            const val FALSE = 0
        }
    }
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY,
    )
    @Retention(AnnotationRetention.BINARY)
    annotation class Status{
        companion object{
            /**
             * A default-built instance has status ALLOWED, since both are 0.
             */
            const val ALLOWED = 0
            const val NONE = 1
            const val END = 2
            const val FAIL = 3
        }
    }
}
