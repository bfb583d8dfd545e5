package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 红点详情
 *
 * @property source String
 */
@Serializable
data class RedPointDetailPackage(
    @ProtoNumber(1)
    val source: String = "",
)
