/*
 * Protobuf message pairing a resource name (field 1) with a progress value (field 2), both
 * defaulted.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ResourceProgressPackage(
  @ProtoNumber(1) val name: String = "",
  @ProtoNumber(2) val progress: Double = 0.0,
)
