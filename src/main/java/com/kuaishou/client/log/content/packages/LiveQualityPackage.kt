/*
 * Protobuf message holding current, previous and available quality labels; fields missing when
 * decoding take the empty defaults.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveQualityPackage(
  @ProtoNumber(1) val currentQuality: String = "",
  @ProtoNumber(2) val previousQuality: String = "",
  @ProtoNumber(3) val availableQuality: List<String> = emptyList()
)
