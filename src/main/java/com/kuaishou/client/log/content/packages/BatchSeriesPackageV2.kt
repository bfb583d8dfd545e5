/*
 * Batches SeriesPackageV2 entries as repeated protobuf field 1, with an empty list when the field
 * is absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchSeriesPackageV2(
    @ProtoNumber(1)
    val seriesPackage: List<SeriesPackageV2> = emptyList()
)
