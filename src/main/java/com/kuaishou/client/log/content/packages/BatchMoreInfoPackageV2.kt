/*
 * Same batch wrapper for MoreInfoPackageV2 entries, also in field 1 and defaulting to an empty
 * list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchMoreInfoPackageV2 (
    @ProtoNumber(1)
    val moreInfoPackage: List<MoreInfoPackageV2> = emptyList()
)
