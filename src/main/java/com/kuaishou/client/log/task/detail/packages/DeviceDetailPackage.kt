/*
 * A protobuf message of three device strings in fields 1 to 3, each left empty when missing from
 * the input.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DeviceDetailPackage(
    @ProtoNumber(1) val deviceId: String = "",
    @ProtoNumber(2) val deviceName: String = "",
    @ProtoNumber(3) val oldDeviceName: String = ""
)
