package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The page a client-log event happened on; the same fields as the nano ClientEvent.UrlPackage.
 * Absent fields decode to their defaults.
 */
@Serializable
data class UrlPackage(
    @ProtoNumber(1) val category: Int = 0,
    @Page @ProtoNumber(2) val page: Int = 0,
    @ProtoNumber(3) val subPages: String = "",
    @ProtoNumber(4) val params: String = "",
    @ProtoNumber(5) val identity: String = "",
    @ProtoNumber(6) val pageSeq: Int = 0,
    @ProtoNumber(7) val entryPageId: String = "",
    @ProtoNumber(8) val entryPageSource: String = "",
    @ProtoNumber(9) val expTagList: ExpTagTransList? = null,
    @ProtoNumber(10) val pageType: Int = 0,
    @ProtoNumber(11) val page2: String = "",
    @ProtoNumber(12) val topPage: String = "",
    @ProtoNumber(13) val coPage: Boolean = false
) {
    /** Marks an Int that holds a page id; it does not restrict the values. */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Page
}
