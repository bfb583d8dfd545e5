/*
 * Describes music adjustment settings as a protobuf message for kotlinx serialization, where the
 * ProtoNumber tags, not the property names or their order, identify each field in the encoded
 * bytes.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields absent from an encoded message decode to their defaults: empty strings, zero volumes and
 * false switches.
 */
@Serializable
data class MusicAdjustDetailPackage (
    @ProtoNumber(1) val humanVoiceAdjustDefault: String = "",
    @ProtoNumber(2) val humanVoiceAdjustOffset: String = "",
    @ProtoNumber(3) val humanVoiceVolume: Int = 0,
    @ProtoNumber(4) val accompanimentVolume: Int = 0,
    @ProtoNumber(5) val noiseReductionOn: Boolean = false,
    @ProtoNumber(6) val headsetReturnOn: Boolean = false,
    @ProtoNumber(7) val reverberationEffect: String = "",
)
