/*
 * Pairs an id with a followed flag for protobuf encoding; absent fields decode as empty and false.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class UserStatusPackageV2(
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(2)
    val followed: Boolean = false,
)
