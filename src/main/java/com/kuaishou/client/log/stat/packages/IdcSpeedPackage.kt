/*
 * Holds one idc speed result (idc, tspCode, exception, cost, resultCode, isFastest) for kotlinx
 * protobuf encoding.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each ProtoNumber fixes a wire tag, so renumbering breaks stored data; the defaults fill missing
 * fields.
 */
@Serializable
data class IdcSpeedPackage(

    @ProtoNumber(1)
    val idc: String = "",

    @ProtoNumber(2)
    val tspCode: String = "",

    @ProtoNumber(3)
    val exception: String = "",

    @ProtoNumber(4)
    val cost: Long = 0,

    @ProtoNumber(5)
    val resultCode: Int = 0,

    @ProtoNumber(6)
    val isFastest: Boolean = false
)
