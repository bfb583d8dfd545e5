/*
 * Describes an exception report as a protobuf message through kotlinx.serialization, and nests an
 * annotation that groups the integer codes for its type field. Fields are matched on the wire by
 * ProtoNumber, not by name, so properties can be renamed but their numbers must stay fixed for
 * data already encoded. The url and element packages are optional nested messages, and every other
 * field defaults to zero or empty text.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property has a default, so a message that lacks any field still decodes; a missing type
 * decodes to 0, which is UNKNOWN1.
 */
@Serializable
data class ExceptionEvent(
    @Type @ProtoNumber(1)   val type: Int = 0,
    @ProtoNumber(2)         val message: String = "",
    @ProtoNumber(3)         val urlPackage: UrlPackage? = null,
    @ProtoNumber(4)         val flag: String = "",
    @ProtoNumber(5)         val elementpackage: ElementPackage? = null,
    @ProtoNumber(6)         val androidPatchBaseVersion: String = "",
    @ProtoNumber(7)         val androidPatchVersion: String = "",
    @ProtoNumber(8)         val extraMessage: String = "",
    @ProtoNumber(9)         val iosPatchBaseVersion: String = "",
    @ProtoNumber(10)        val iosPatchVersion: String = "",
    @ProtoNumber(11)        val page: String = "",
    @ProtoNumber(12)        val exceptionMetrics: String = "",
    @ProtoNumber(13)        val userActionTrace: String = "",
    @ProtoNumber(14)        val traceInfo: String = "",
) {
    /**
     * Marker only: it tags the type property with the code set below, but the compiler does not
     * limit the Int to those values. Binary retention keeps it in class files but hides it from
     * runtime reflection.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Type {
        /**
         * Codes run without gaps from 0 to 28; giving an existing number a new name would change
         * the meaning of events already encoded with it.
         */
        companion object {
                const val UNKNOWN1                      = 0
                const val CRASH                         = 1
                const val EXCEPTION                     = 2
                const val ANR                           = 3
                const val NATIVE_CRASH                  = 4
                const val OOM                           = 5
                const val FLUTTER_EXCEPTION             = 6
                const val OOM_STACKS                    = 7
                const val ABNORMAL_EXIT                 = 8
                const val NATIVE_LEAK                   = 9
                const val MEMORY_MONITOR                = 10
                const val FD_STACKS                     = 11
                const val THREAD_STACKS                 = 12
                const val LONG_BLOCK                    = 13
                const val DEAD_LOOP                     = 14
                const val SYSTEM_EXIT_STAT              = 15
                const val METRICS_DIAGNOSTIC_PAYLOAD    = 16
                const val ENERGY_IMPACT                 = 17
                const val RETAIN_CYCLES                 = 18
                const val MEMORY_CAPTURE                = 19
                const val SERVER_API_EXCEPTION          = 20
                const val SAFE_MODE                     = 21
                const val NATIVE_FAKE_CRASH             = 22
                const val JS_CRASH                      = 23
                const val CPP_CRASH                     = 24
                const val APP_FREEZE                    = 25
                const val JS_CAUGHT_EXCEPTION           = 26
                const val FAKE_CRASH                    = 27
                const val EXTENSION_REPLAY_KIT_CRASH    = 28
        }
    }
}
