/*
 * Carries one local audio file's path, size, duration and title, artist and album text as a
 * protobuf message, with each field defaulting to empty or zero.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LocalMusicPackage(
    @ProtoNumber(1) val filePath: String = "",
    @ProtoNumber(2) val fileSize: Long = 0L,
    @ProtoNumber(3) val duration: Long = 0L,
    @ProtoNumber(4) val title: String = "",
    @ProtoNumber(5) val artist: String = "",
    @ProtoNumber(6) val album: String = ""
)
