package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * What a client-log event is about. The same fields and numbers as the nano
 * ClientContent.ContentPackage: the KMP log encodes this one and the app's reporter decodes the
 * bytes with the nano class. Absent fields decode to null.
 */
@Serializable
data class ContentPackage(
    @ProtoNumber(1) val userPackage: UserPackage? = null,
    @ProtoNumber(2) val ksOrderInfoPackage: KsOrderInfoPackage? = null
)
