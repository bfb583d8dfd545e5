/*
 * Holds a theme's name, id and index as a protobuf message with fields numbered one to three.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ThemePackage(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) val id: String = "",
    @ProtoNumber(3) val index: Int = 0
)
