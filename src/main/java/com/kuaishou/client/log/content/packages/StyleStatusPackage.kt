/*
 * Describes one style's status as a protobuf message, each field bound to a fixed proto number.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Defaults let decoding succeed when a field is absent from the message.
 */
@Serializable
data class StyleStatusPackage(
    @ProtoNumber(1) val styleId: String = "",
    @ProtoNumber(2) val name: String = "",
    @ProtoNumber(3) val adjustSliderItemPackage: List<AdjustSilderItemPackage> = emptyList()
)
