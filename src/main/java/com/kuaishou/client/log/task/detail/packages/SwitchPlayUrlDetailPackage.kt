/*
 * Holds two protobuf-serializable Long fields, numbers 1 and 2, each defaulting to zero when
 * absent from decoded input.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SwitchPlayUrlDetailPackage(
        @ProtoNumber(1)
        val emptySize: Long = 0,

        @ProtoNumber(2)
        val stalledDuration: Long = 0,
)
