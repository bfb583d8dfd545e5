/*
 * Holds a repeated list of CollectionPackageV2 entries under protobuf field 1, with an empty list
 * as the default.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BatchCollectionPackageV2(
    @ProtoNumber(1)
    public val collectionPackage: List<CollectionPackageV2> = emptyList()
)
