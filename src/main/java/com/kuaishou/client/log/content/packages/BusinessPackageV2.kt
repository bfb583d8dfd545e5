package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/* 业务包 V2 */
@Serializable
data class BusinessPackageV2(
    @ProtoNumber(1) val businessLine: String = "", //业务线
    @ProtoNumber(2) val custom: CustomV2? = null, //自定义内容
)
