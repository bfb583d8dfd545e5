/*
 * Describes a music billboard entry as a protobuf message, binding each property to a fixed wire
 * tag number.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property has a default, so decoding still succeeds when any tag is absent from the input
 * bytes.
 */
@Serializable
public data class MusicBillboardPackage(
  @ProtoNumber(1)
  public val id: Long = 0L,
  @ProtoNumber(2)
  public val name: String = "",
  @ProtoNumber(3)
  public val updateTime: Long = 0L,
  @ProtoNumber(4)
  public val rank: Long = 0L,
)
