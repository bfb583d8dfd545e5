/*
 * Describes a playable video: its URL, manifest, first frame, duration, size and pixel width and
 * height, plus four ratios stored as doubles.
 */
package com.kwai.kmp.sdk.models

interface IVideoInfo {
    //视频横竖屏比例
    val videoRatio: Double
    // 时长
    val duration: Long
    // 视频地址
    val videoUrl: String?

    // 视频大小
    val size: Int

    // manifest动态配置文件
    val manifest: String?

    // 第一帧
    val firstFrame: String?

    val heightRatio: Double

    val widthRatio: Double

    val topRatio: Double

    val leftRatio: Double

    // 视频宽高
    val width: Int

    val height: Int
}
