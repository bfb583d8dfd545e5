/*
 * Describes a video clip as a kotlinx.serialization protobuf message with clip and rotation flags,
 * source and clipped segments, and speed.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so fields absent from the decoded bytes become false, null or 0f.
 */
@Serializable
data class VideoClipDetailPackage(
    @ProtoNumber(1)
    val isClipped: Boolean = false,
    @ProtoNumber(2)
    val isRotated: Boolean = false,
    @ProtoNumber(3)
    val originVideoPackage: VideoSegmentPackage? = null,
    @ProtoNumber(4)
    val clippedVideoPackage: VideoSegmentPackage? = null,
    @ProtoNumber(5)
    val speed: Float = 0f
)
