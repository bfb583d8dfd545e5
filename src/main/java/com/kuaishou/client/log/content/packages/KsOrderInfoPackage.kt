package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 订单信息，仅包含订单号。
 */
@Serializable
data class KsOrderInfoPackage(
    @ProtoNumber(1)
    val ksOrderId: String = "",
)
