package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 评论展示包
 * @property commentPackage 评论包列表
 */
@Serializable
data class CommentShowPackage(
    @ProtoNumber(1)
    val commentPackage: List<CommentPackage> = emptyList(),
)
