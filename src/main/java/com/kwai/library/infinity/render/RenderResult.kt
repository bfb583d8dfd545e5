/*
 * Holds one frame's items to draw and the generation stamps the renderer compares against config.
 */
package com.kwai.library.infinity.render

import com.kwai.library.infinity.data.DanmakuItem

class RenderResult(
    val renderItems: List<DanmakuItem>,
    val renderGeneration: Int,
    val retainerGeneration: Int,
    val visibilityGeneration: Int,
)
