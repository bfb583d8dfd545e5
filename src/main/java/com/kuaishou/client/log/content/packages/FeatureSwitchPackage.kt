/*
 * Pairs a name with an on/off flag for kotlinx protobuf encoding as fields 1 and 2, with both
 * defaulting when absent from the input.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FeatureSwitchPackage(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) val on: Boolean = false,
)
