/*
 * Wraps a list of MagicFacePackage entries as repeated protobuf field 1, which defaults to an
 * empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MagicFaceShowPackage (
    @ProtoNumber(1) val magicFacePackage: List<MagicFacePackage> = emptyList()
)
