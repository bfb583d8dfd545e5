/*
 * Records one seek-bar drag as a protobuf message with start, end and cost as Long fields tagged
 * 1–3, each defaulting to zero.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PhotoSeekBarDragPackage(
        @ProtoNumber(1) val startTime: Long = 0,
        @ProtoNumber(2) val endTime: Long = 0,
        @ProtoNumber(3) val cost: Long = 0
)
