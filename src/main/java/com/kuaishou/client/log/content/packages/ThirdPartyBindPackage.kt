/*
 * Carries the platform of a third-party binding as protobuf field 1, stored as an integer.
 */
package com.kuaishou.client.log.content.packages

import com.kuaishou.client.log.packages.ThirdPartyPlatform
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A missing field 1 decodes as platform 0.
 */
@Serializable
data class ThirdPartyBindPackage(
    @ThirdPartyPlatform
    @ProtoNumber(1)
    val platform: Int = 0
)
