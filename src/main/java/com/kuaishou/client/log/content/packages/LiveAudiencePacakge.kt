/*
 * Protobuf-serializable record holding an identity string and an integer index, each falling back
 * to empty or 0 when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveAudiencePacakge(
        @ProtoNumber(1) val identity: String = "",
        @ProtoNumber(2) val index: Int = 0,
)
