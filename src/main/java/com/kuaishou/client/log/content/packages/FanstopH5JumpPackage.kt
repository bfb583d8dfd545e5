/*
 * Holds a protobuf message of three strings at tags 1 to 3; any field missing when decoded becomes
 * an empty string.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FanstopH5JumpPackage(
  @ProtoNumber(1) val openFrom: String = "",
  @ProtoNumber(2) val from: String = "",
  @ProtoNumber(3) val position: String = ""
)
