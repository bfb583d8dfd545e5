/*
 * Protobuf message carrying repeated LocalMusicPackage entries at field 1; with no entries it
 * decodes as an empty list.
 */
package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.content.packages.LocalMusicPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LocalMusicStatEvent(
    @ProtoNumber(1) val localMusic: List<LocalMusicPackage> = emptyList(),
)
