/*
 * Holds one quiz record for protobuf encoding, with each field tied to a fixed wire number and
 * decoding as empty or zero when absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class UserQuizPackage(
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(2)
    val index: Int = 0,
    @ProtoNumber(3)
    val content: String = "",
    @ProtoNumber(4)
    val answer: String = "",
    @ProtoNumber(5)
    val score: Int = 0,
)
