/*
 * Holds a protobuf message with a string at tag 1 and a long at tag 2.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ExamplePackage(
  @ProtoNumber(1) val params1: String = "",
  @ProtoNumber(2) val params2: Long = 0
)
