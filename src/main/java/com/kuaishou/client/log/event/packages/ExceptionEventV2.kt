/*
 * Represents one exception log event as a protobuf message: optional counter and stack packages
 * plus a drop count that defaults to zero.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ExceptionEventV2(
    @ProtoNumber(1)
    val counterPackage: CounterPackage? = null,
    @ProtoNumber(2)
    val stackPackage: StackPackage? = null,
    @ProtoNumber(3)
    val dropCount: Int = 0,
)
