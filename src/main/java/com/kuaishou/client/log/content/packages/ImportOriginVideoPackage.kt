/*
 * Protobuf message carrying one optional origin video segment as field 1; it decodes to null when
 * absent.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class ImportOriginVideoPackage(
    @ProtoNumber(1)
    public val originVideoPackage: VideoSegmentPackage? = null,
)
