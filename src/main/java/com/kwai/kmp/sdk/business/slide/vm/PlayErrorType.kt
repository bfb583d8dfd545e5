package com.kwai.kmp.sdk.business.slide.vm

/**
 * 播放异常类型
 */
enum class PlayErrorType {
    /**
     * NONE is the default in playErrorType and means playback has no error.
     */
    NONE,
    OFFLINE,    // 下线
    NETWORK    // 无网络
}
