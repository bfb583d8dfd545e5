package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/* 业务包 */
@Serializable
data class BusinessPackage(
    @ProtoNumber(1) val businessLine: String = "", //业务线
    @ProtoNumber(2) val custom: Custom? = null, //自定义内容
)
