/*
 * Protobuf message, via kotlinx serialization, recording an upload's cost, batch size, batch
 * number and data size.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a zero default, so fields absent from the input decode as zero.
 */
@Serializable
data class MultiFrameUploadPackage(
  @ProtoNumber(1) val cost: Long = 0L,
  @ProtoNumber(2) val batchSize: Int = 0,
  @ProtoNumber(3) val batchNumber: Int = 0,
  @ProtoNumber(4) val dataSize: Long = 0L,
)
