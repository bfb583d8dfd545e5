/*
 * Protobuf message for an imported photo: clipped and rotated flags plus two lists of segments,
 * one for the origin and one for the clipped result.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The defaults let absent fields decode to false or to an empty list.
 */
@Serializable
public data class ImportOriginPhotoPackage(
    @ProtoNumber(1)
    public val isClipped: Boolean = false,
    @ProtoNumber(2)
    public val isRotated: Boolean = false,
    @ProtoNumber(3)
    public val originPhotoSegmentPackage: List<PhotoSegmentPackage> = emptyList(),
    @ProtoNumber(4)
    public val clippedPhotoSegmentPackage: List<PhotoSegmentPackage> = emptyList(),
)
