package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

// 与动态相关的消息事件
@Serializable
data class MomentMessagePackage(
    @ProtoNumber(1) val id: String = "",
    @ProtoNumber(2) val authorId: String = "", //发帖人id
    @ProtoNumber(3) val status: String = "",
    @ProtoNumber(4) val tagId: String = "",
    @ProtoNumber(5) val index: Int = 0,
    @ProtoNumber(6) val reason: String = "",
    @ProtoNumber(7) val pictureId: String = "",
    @ProtoNumber(8) val type: String = "",
    @ProtoNumber(9) val location: String = "",
    @ProtoNumber(10) val atId: String = ""
)
