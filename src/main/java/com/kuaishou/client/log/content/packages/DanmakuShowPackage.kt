/*
 * Holds DanmakuPackage entries as repeated protobuf field 1; a missing field decodes to an empty
 * list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DanmakuShowPackage(
  @ProtoNumber(1)
  val danmakuPackage: List<DanmakuPackage> = emptyList(),
)
