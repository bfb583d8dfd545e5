/*
 * Provides a Barrage check that is true only when its duration exceeds 1.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import com.kwai.library.infinity.DanmakuConfig

fun Barrage.isExtended(danmakuConfig: DanmakuConfig): Boolean = duration > 1L
