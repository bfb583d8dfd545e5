/*
 * Holds one music entry's fields as an immutable value that kotlinx serialization encodes as a
 * protobuf message, with each field on its fixed tag number.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so decoding a message without a field yields an empty string or zero;
 * changing a tag number breaks previously encoded data.
 */
@Serializable
data class MusicDetailPackage(
    @ProtoNumber(1) val identity: String = "",
    @ProtoNumber(2) val name: String = "",
    @ProtoNumber(3) val index: Int = 0,
    @ProtoNumber(4) val type: String = "",
    @ProtoNumber(5) val categoryId: Long = 0L,
    @ProtoNumber(6) val expTag: String = "",
    @ProtoNumber(7) val llsid: String = "",
    @ProtoNumber(8) val cSource: Long = 0L,
    @ProtoNumber(9) val params: String = "",
)
