/*
 * Pairs an item string with a float value as a protobuf message; BodyUsePackage holds a list of
 * these as field 4.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BodySubFeaturesPackage(
    @ProtoNumber(1) val item: String = "",
    @ProtoNumber(2) val value: Float = 0f,

)
