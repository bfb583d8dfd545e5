/*
 * Groups MomentMessagePackage entries into one protobuf message under repeated field 1, defaulting
 * to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class BatchMomentMessagePackage(
    @ProtoNumber(1)
    val momentMessagePackage: List<MomentMessagePackage> = listOf()
)
