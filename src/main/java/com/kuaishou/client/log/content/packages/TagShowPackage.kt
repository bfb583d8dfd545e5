/*
 * Protobuf message carrying repeated TagPackage entries in field 1, empty when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class TagShowPackage(
    @ProtoNumber(1) val tagPackage: List<TagPackage> = emptyList()
)
