/*
 * Pairs a name and a value string as protobuf fields 1 and 2; each defaults to empty when absent.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class Experiment(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) val value: String = "",
)
