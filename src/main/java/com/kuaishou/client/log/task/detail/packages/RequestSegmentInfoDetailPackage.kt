/*
 * Holds one request segment's costs, host, IP and encode config id as a protobuf message whose
 * field numbers come from ProtoNumber.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a zero or empty default, so decoding succeeds when a field is absent from the
 * bytes.
 */
@Serializable
data class RequestSegmentInfoDetailPackage(
  @ProtoNumber(1)
  val crcCost: Long = 0,

  @ProtoNumber(2)
  val requestCost: Long = 0,

  @ProtoNumber(3)
  val host: String = "",

  @ProtoNumber(4)
  val ip: String = "",

  @ProtoNumber(5)
  val encodeConfigId: Long = 0
)
