/*
 * Carries a third-party app's id and name as protobuf fields 1 and 2.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ThirdPartyAppPackage(
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(2)
    val name: String = ""
)
