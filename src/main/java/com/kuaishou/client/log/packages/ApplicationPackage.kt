/*
 * Holds one app's package details as a protobuf message keyed by fixed field numbers.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Defaults let decoding succeed when fields are absent, giving empty, zero or false.
 */
@Serializable
data class ApplicationPackage(
    @ProtoNumber(1) val packageName: String = "",
    @ProtoNumber(2) val name: String = "",
    @ProtoNumber(3) val versionName: String = "",
    @ProtoNumber(4) val versionCode: Int = 0,
    @ProtoNumber(5) val system: Boolean = false,
    @ProtoNumber(6) val running: Boolean = false,
    @ProtoNumber(7) val firstInstallationTimestamp: Long = 0,
)
