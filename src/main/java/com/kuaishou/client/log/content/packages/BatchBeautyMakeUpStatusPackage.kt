/*
 * Batches BeautyMakeUpStatusPackage entries as repeated protobuf field 1, which is an empty list
 * when the field is absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BatchBeautyMakeUpStatusPackage(
    @ProtoNumber(1)
    public val beautyMakeUpStatusUsePackage: List<BeautyMakeUpStatusPackage> = emptyList()
)
