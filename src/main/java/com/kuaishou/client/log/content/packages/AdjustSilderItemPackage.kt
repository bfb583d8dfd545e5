/*
 * Holds one slider adjustment as a protobuf message: the item name, whether it was adjusted, and
 * the final level, each field falling back to its default when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class AdjustSilderItemPackage(
    // 调节项名称
    @ProtoNumber(1)
    val item: String = "",

    // 是否有调节行为
    @ProtoNumber(2)
    val isAdjusted: Boolean = false,

    //最终调节的档位值
    @ProtoNumber(3)
    val value: Float = 0F
)
