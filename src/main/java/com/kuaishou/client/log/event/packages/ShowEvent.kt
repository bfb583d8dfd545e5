package com.kuaishou.client.log.event.packages

import com.kuaishou.client.log.content.packages.ContentPackage
import com.kuaishou.protobuf.log.StidContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A page or element shown; the same field numbers as the nano ClientEvent.ShowEvent, which the
 * app's reporter decodes the KMP log's bytes with. The page's status, creation time and show type
 * (5, 6, 11) go out too; the nano class skips them. Absent fields decode to their defaults.
 */
@Serializable
data class ShowEvent(
    @ProtoNumber(2) val urlPackage: UrlPackage? = null,
    @ProtoNumber(3) val referUrlPackage: UrlPackage? = null,
    @ProtoNumber(4) val type: Int = 0,
    @ProtoNumber(5) val status: Int = 0,
    @ProtoNumber(6) val createDuration: Long = 0L,
    @ProtoNumber(8) val contentPackage: ContentPackage? = null,
    @ProtoNumber(9) val elementPackage: ElementPackage? = null,
    @ProtoNumber(10) val referElementPackage: ElementPackage? = null,
    @ProtoNumber(11) val showType: Int = 0,
    @ProtoNumber(14) val contentWrapper: String = "",
    @ProtoNumber(15) val areaPackage: AreaPackage? = null,
    @ProtoNumber(18) val interStidContainer: StidContainer? = null,
    @ProtoNumber(19) val interStExParams: String = ""
)
