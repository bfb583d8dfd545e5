/*
 * A protobuf-serializable log event that holds a fix action and its status as plain Int codes,
 * with the allowed codes listed in annotation companions.
 */
package com.kuaishou.client.log.event.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix each field's wire number, so renumbering a field breaks decoding of
 * events already stored.
 */
@Serializable
data class FixAppEvent(
    @ProtoNumber(1) @Action val action: Int = Action.UNKNOWN1,
    @ProtoNumber(2) @Status val status: Int = Status.UNKNOWN2,
    @ProtoNumber(3) val extraMessage: String = ""
) {
    /**
     * The annotation only marks which constants an Int should take; nothing checks the value at
     * runtime.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Action {
        companion object {
            const val UNKNOWN1 = 0
            const val DELETE_SPECIFIED_FILES_BEFORE_LAUNCH = 1
            const val CLEAR_SANDBOX_BEFORE_LAUNCH = 2
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Status {
        companion object {
            /**
             * Zero is the constructor default for status.
             */
            const val UNKNOWN2 = 0
            const val WILL_START = 1
            const val START = 2
            const val CANCEL = 3
            const val FINISH = 4
        }
    }
}
