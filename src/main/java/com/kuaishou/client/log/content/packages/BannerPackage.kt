/*
 * Carries a banner's identity string as protobuf field 1 for kotlinx.serialization.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class BannerPackage(
    @ProtoNumber(1) public val identity: String = ""
)
