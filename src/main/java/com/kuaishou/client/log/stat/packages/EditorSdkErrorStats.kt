package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Error code and message reported by the editor SDK.
 */
@Serializable
public data class EditorSdkErrorStats(
    @ProtoNumber(1) public val errorCode: Int = 0,
    @ProtoNumber(2) public val errorMessage: String = "",
)
