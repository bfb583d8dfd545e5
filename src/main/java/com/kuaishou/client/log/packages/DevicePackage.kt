/*
 * Carries the device OS version, model and ua as protobuf fields 1–3; each is empty when absent,
 * and changing the numbers breaks decoding of existing data.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DevicePackage(
    @ProtoNumber(1) val osVersion: String = "",
    @ProtoNumber(2) val model: String = "",
    @ProtoNumber(3) val ua: String = "",
)
