/*
 * Holds three string log fields serialized as protobuf fields 1 to 3, each defaulting to an empty
 * string.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FeedLogContext(
    @ProtoNumber(1) val interStidContainer: String = "",
    @ProtoNumber(2) val interStExParams: String = "",
    @ProtoNumber(3) val bizLogParams: String = ""
)
