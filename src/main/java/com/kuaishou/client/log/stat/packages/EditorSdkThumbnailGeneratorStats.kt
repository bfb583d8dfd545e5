/*
 * Serializable wrapper holding per-unit thumbnail generator stats as protobuf repeated field 1.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The empty-list default keeps decoding valid when field 1 is absent.
 */
@Serializable
data class EditorSdkThumbnailGeneratorStats(
    @ProtoNumber(1)
    val thumbnailUnitStats: List<EditorSdkThumbnailGeneratorUnitStats> = emptyList()
)
