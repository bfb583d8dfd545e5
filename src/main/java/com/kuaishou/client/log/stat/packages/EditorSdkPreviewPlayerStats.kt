package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Decoder and render stats of the editor SDK preview player.
 */
@Serializable
public data class EditorSdkPreviewPlayerStats(
    @ProtoNumber(1) public val decoderStats: List<EditorSdkPreviewPlayerDecoderStats> = emptyList(),
    @ProtoNumber(2) public val renderStats: List<EditorSdkPreviewPlayerRenderStats> = emptyList(),
    @ProtoNumber(3) public val editorSdkVersion: String = "",
    @ProtoNumber(4) public val editorMeta: String = "",
)
