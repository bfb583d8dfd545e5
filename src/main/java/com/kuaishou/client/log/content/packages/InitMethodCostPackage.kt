/*
 * Protobuf record of a method string and its params string, both empty by default.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class InitMethodCostPackage(
    @ProtoNumber(1)
    val method: String = "",
    @ProtoNumber(2)
    val params: String = "",
)
