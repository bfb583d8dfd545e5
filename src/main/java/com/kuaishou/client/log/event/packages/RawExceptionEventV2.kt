/*
 * Protobuf-serializable record holding an optional counter package at field 1 and a drop count at
 * field 3.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RawExceptionEventV2(
  @ProtoNumber(1)
  val counterPackage: CounterPackage? = null,
  @ProtoNumber(3)
  val dropCount: Int = 0 ,
)
