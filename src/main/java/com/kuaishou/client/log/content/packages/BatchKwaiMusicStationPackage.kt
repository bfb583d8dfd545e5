/*
 * Serializable protobuf wrapper holding repeated KwaiMusicStationPackage entries in field 1; when
 * the field is absent, the list defaults to empty.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchKwaiMusicStationPackage(
    @ProtoNumber(1) val kwaiMusicStationPackage: List<KwaiMusicStationPackage> = emptyList(),
)
