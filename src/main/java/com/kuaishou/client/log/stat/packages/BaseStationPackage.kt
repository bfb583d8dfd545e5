package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Proto numbers 1 to 6 are wire tags and must not change; absent fields decode as zero or false.
 */
@Serializable
data class BaseStationPackage(
  //mobile country code
  @ProtoNumber(1)
  val mobileCountryCode: Int = 0,
  //mobile network code
  @ProtoNumber(2)
  val mobileNetworkCode: Int = 0,
  //location Area Code
  @ProtoNumber(3)
  val locationAreaCode: Int = 0,
  //cell Id
  @ProtoNumber(4)
  val cellId: Int = 0,
  //signal Strength
  @ProtoNumber(5)
  val signalStrength: Int = 0,
  @ProtoNumber(6)
  val connected: Boolean = false
)
