/*
 * Groups music detail packages into one protobuf message as repeated field 1, decoding to an empty
 * list when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchMusicDetailPackage(
    @ProtoNumber(1) val musicDetailPackage: List<MusicDetailPackage> = emptyList(),
)
