/*
 * Holds four string fields describing an item, each bound to a fixed protobuf field number for
 * kotlinx serialization.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ItemBaseInfoPackage(
    @ProtoNumber(1) val rootCategoryName: String = "",
    @ProtoNumber(2) val itemId: String = "",
    @ProtoNumber(3) val expTag: String = "",
    @ProtoNumber(4) val params: String = ""
)
