/*
 * Wraps PhotoPackage entries as repeated protobuf field 1, giving an empty list when none arrive.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PhotoShowPackage(
    @ProtoNumber(1) val photoPackage:List<PhotoPackage> = listOf()
)
