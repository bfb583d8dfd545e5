package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 【功能描述】iOS 补丁包解析 Package 类
 */
@Serializable
data class IOSPatchParsePackage(

    @ProtoNumber(1)
    val success: Boolean = false,

    @ProtoNumber(2)
    val versionPackage: PatchVersionPackage? = null,

    @ProtoNumber(3)
    val errorMessage: String = ""
)
