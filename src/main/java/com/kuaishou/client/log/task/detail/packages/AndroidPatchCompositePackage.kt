/*
 * Holds one patch-load result as a record that kotlinx.serialization encodes and decodes as
 * protobuf, each field tied to a fixed field number.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property has a default, so a field absent from the input decodes as false, zero or an
 * empty string.
 */
@Serializable
data class AndroidPatchCompositePackage (
        // 补丁包是否加载成功
        @ProtoNumber(1)
        val success: Boolean = false,

        // 补丁包md5值
        @ProtoNumber(2)
        val patchMd5: String = "",

        // 补丁包加载耗时
        @ProtoNumber(3)
        val cost: Long = 0,

        // 错误信息
        @ProtoNumber(4)
        val errorMessage: String = "",

        // 补丁包版本
        @ProtoNumber(5)
        val patchVersion: String = "",

        // 当前tinkerId
        @ProtoNumber(6)
        val currentTinkerId: String = "",
)
