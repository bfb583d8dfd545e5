package com.kuaishou.client.log.event.packages

import com.kuaishou.client.log.content.packages.ContentPackage
import com.kuaishou.client.log.task.detail.packages.TaskDetailPackage
import com.kuaishou.protobuf.log.StidContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A task that ran on a page (a request, an upload, a download); fields 1 to 9 as in the nano
 * ClientEvent.TaskEvent, which the app's reporter decodes the KMP log's bytes with; the session,
 * trigger, task detail, referer and content wrapper that the KMP log sets too (10 to 15) the nano
 * class skips. Absent fields decode to their defaults.
 */
@Serializable
data class TaskEvent(
    @ProtoNumber(10) val sessionId: String = "",
    @Action @ProtoNumber(1) val action: Int = 0,
    @ProtoNumber(8) val action2: String = "",
    @ProtoNumber(2) val status: Int = 0,
    @ProtoNumber(3) val urlPackage: UrlPackage? = null,
    @ProtoNumber(4) val elementPackage: ElementPackage? = null,
    @ProtoNumber(11) val trigger: Int = 0,
    @ProtoNumber(6) val resultPackage: ResultPackage? = null,
    @ProtoNumber(5) val contentPackage: ContentPackage? = null,
    @ProtoNumber(12) val taskDetailPackage: TaskDetailPackage? = null,
    @ProtoNumber(13) val referUrlPackage: UrlPackage? = null,
    @ProtoNumber(14) val referElementPackage: ElementPackage? = null,
    @ProtoNumber(15) val contentWrapper: String = "",
    @ProtoNumber(7) val areaPackage: AreaPackage? = null,
    @ProtoNumber(9) val interStidContainer: StidContainer? = null
) {
    /** Marks an Int that holds a task action; it does not restrict the values. */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Action
}
