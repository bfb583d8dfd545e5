package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The user a client-log event is about; the same field as the nano ClientContent.UserPackage, so a
 * package encoded on one side decodes on the other.
 */
@Serializable
data class UserPackage(
    @ProtoNumber(1) val params: String = ""
)
