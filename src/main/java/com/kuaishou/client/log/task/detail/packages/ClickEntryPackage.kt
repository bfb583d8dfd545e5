/*
 * A protobuf message carrying one Int in field 1 that records a gesture kind, drawn by convention
 * from the constants held in the nested Type annotation.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ClickEntryPackage(
    @Type
    @ProtoNumber(1) val clickType: Int = Type.UNKNOWN1
) {
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            /**
             * Zero is the default, so a message without field 1 decodes as UNKNOWN1.
             */
            const val UNKNOWN1 = 0

            const val CLICK = 1

            const val DOUBLE_CLICK = 2

            const val TRIPLE_CLICK = 3

            const val LONG_PRESS = 4

            const val PULL = 5

            const val DRAG = 6

            const val SCALE = 7

            const val PULL_DOWN = 8

            const val PULL_UP = 9
        }
    }
}
