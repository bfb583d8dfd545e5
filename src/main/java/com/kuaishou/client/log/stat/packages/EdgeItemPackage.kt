/*
 * Protobuf message pairing an optional item with its attribute packages; fields absent from input
 * decode as null and empty.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EdgeItemPackage(
    @ProtoNumber(1) val item: EdgeItemMetaInfo? = null,
    @ProtoNumber(2) val itemAttr: List<EdgeSampleAttrPackage> = emptyList(),
)
