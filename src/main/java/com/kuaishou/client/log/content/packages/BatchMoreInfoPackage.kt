/*
 * Batches MoreInfoPackage entries as repeated protobuf field 1; a missing field decodes as an
 * empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchMoreInfoPackage (
    @ProtoNumber(1)
    val moreInfoPackage: List<MoreInfoPackage> = emptyList()
)
