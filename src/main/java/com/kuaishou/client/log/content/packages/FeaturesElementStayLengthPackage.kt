/*
 * Pairs a name with a Long duration for kotlinx protobuf encoding as fields 1 and 2, where a
 * missing duration decodes as zero.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FeaturesElementStayLengthPackage(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) val duration: Long = 0,
)
