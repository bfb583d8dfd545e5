package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * ```protobuf
 * ShareLaunchPackage {
 *     optional string shareId = 1;
 *     optional string token = 2;
 *     optional string extraInfo = 3;
 * }
 * ```
 */
@Serializable
public data class ShareLaunchPackage(
    @ProtoNumber(1)
    public val shareId: String = "",
    @ProtoNumber(2)
    public val token: String = "",
    @ProtoNumber(3)
    public val extraInfo: String = "",
)
