package com.kwai.theater.component.slide.detail.event

import com.kwai.theater.component.model.response.model.DetailInfo

/**
 * 请求恢复播放
 * @param detailInfo 触发恢复播放的DetailInfo（可空）
 * @param forceImmediate 是否强制立即恢复播放
 */
data class VideoResumeEvent @JvmOverloads constructor(
    val detailInfo: DetailInfo?,
    val forceImmediate: Boolean = false
)
