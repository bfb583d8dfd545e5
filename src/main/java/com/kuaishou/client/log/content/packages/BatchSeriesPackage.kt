/*
 * Batches SeriesPackage entries as repeated protobuf field 1, decoding to an empty list when the
 * field is absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchSeriesPackage(
    @ProtoNumber(1)
    val seriesPackage: List<SeriesPackage> = emptyList()
)
