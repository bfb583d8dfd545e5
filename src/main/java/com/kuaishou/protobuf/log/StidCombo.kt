/*
 * Protobuf message holding two optional stid containers as fields 1 and 2, both defaulting to
 * null.
 */
package com.kuaishou.protobuf.log

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class StidCombo(
    @ProtoNumber(number = 1)
    val interClippedStid: StidContainer? = null,

    @ProtoNumber(number = 2)
    val commonClippedStid: StidPackage? = null
)
