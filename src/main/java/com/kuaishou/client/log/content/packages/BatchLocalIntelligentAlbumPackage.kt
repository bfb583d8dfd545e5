/*
 * Carries a batch of LocalIntelligentAlbumPackage entries as repeated protobuf field 1; when the
 * field is absent, it decodes to an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class BatchLocalIntelligentAlbumPackage(
    @ProtoNumber(1)
    val localIntelligentAlbumPackage: List<LocalIntelligentAlbumPackage> = listOf()
)
