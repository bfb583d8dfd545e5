/*
 * Protobuf message with a file's type, version and zip flag; missing fields decode as empty
 * strings or false.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveResourceFilePackage(
  @ProtoNumber(1) val type: String = "",
  @ProtoNumber(2) val version: String = "",
  @ProtoNumber(3) val isZipFile: Boolean = false
)
