package com.kuaishou.client.log.event.packages

import com.kuaishou.client.log.content.packages.ContentPackage
import com.kuaishou.protobuf.log.StidContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A click on a page element; the same field numbers as the nano ClientEvent.ClickEvent, which the
 * app's reporter decodes the KMP log's bytes with. Absent fields decode to their defaults.
 */
@Serializable
data class ClickEvent(
    @ProtoNumber(1) val type: Int = 0,
    @ProtoNumber(2) val direction: Int = 0,
    @ProtoNumber(3) val urlPackage: UrlPackage? = null,
    @ProtoNumber(4) val referUrlPackage: UrlPackage? = null,
    @ProtoNumber(5) val elementPackage: ElementPackage? = null,
    @ProtoNumber(6) val referElementPackage: ElementPackage? = null,
    @ProtoNumber(7) val contentPackage: ContentPackage? = null,
    @ProtoNumber(9) val contentWrapper: String = "",
    @ProtoNumber(10) val areaPackage: AreaPackage? = null,
    @ProtoNumber(13) val interStidContainer: StidContainer? = null,
    @ProtoNumber(15) val interStExParams: String = ""
)
