package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 红点信息
 *
 * @property name String
 * @property index Int
 * @property value Int
 * @property redPointDetailPackage List<RedPointDetailPackage>
 */
@Serializable
data class RedPointPackage(
    @ProtoNumber(1)
    val name: String = "",
    @ProtoNumber(2)
    val index: Int = 0,
    @ProtoNumber(3)
    val value: Int = 0,
    @ProtoNumber(4)
    val redPointDetailPackage: List<RedPointDetailPackage> = emptyList<RedPointDetailPackage>(),
)
