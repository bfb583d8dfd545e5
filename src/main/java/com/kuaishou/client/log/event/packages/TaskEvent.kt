package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A task that ran on a page (a request, an upload, a download); the same fields as the nano
 * ClientEvent.TaskEvent. Absent fields decode to their defaults.
 */
@Serializable
data class TaskEvent(
    @Action @ProtoNumber(1) val action: Int = 0,
    @ProtoNumber(2) val status: Int = 0,
    @ProtoNumber(3) val urlPackage: UrlPackage? = null,
    @ProtoNumber(4) val elementPackage: ElementPackage? = null,
    @ProtoNumber(6) val resultPackage: ResultPackage? = null,
    @ProtoNumber(7) val areaPackage: AreaPackage? = null,
    @ProtoNumber(8) val action2: String = ""
) {
    /** Marks an Int that holds a task action; it does not restrict the values. */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Action
}
