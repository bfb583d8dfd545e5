package com.kwai.theater.component.slide.detail.event

/**
 * 共享元素首帧播放成功事件
 */
data class SharedFrameReadyEvent(
    val photoId: String // 视频ID
)
