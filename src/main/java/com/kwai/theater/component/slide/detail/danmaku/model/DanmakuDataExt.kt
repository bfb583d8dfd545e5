/*
 * Shows a danmaku's like count only when likeNum is above one.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import com.kwai.library.infinity.DanmakuConfig

fun DanmakuData.showPositionDanmakuLikeCount(danmakuConfig: DanmakuConfig): Boolean {
    return likeNum > 1L
}
