/*
 * Carries seek bar drag packages as repeated protobuf field 1, giving an empty list when the field
 * is absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchSeekBarDragPackage(
    @ProtoNumber(1) val seekBarDragPackage: List<PhotoSeekBarDragPackage> = emptyList(),
)
