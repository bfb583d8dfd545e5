package com.kwai.kmp.sdk.business.slide.model

/**
 * 视频播放状态
 */
enum class VideoPlayState {
    /**
     * LOADING comes before PLAYING; ERROR is kept apart from IDLE.
     */
    IDLE,       // 空闲
    LOADING,    // 加载中
    PLAYING,    // 播放中
    PAUSED,     // 暂停
    ERROR       // 错误
}
