package com.kwai.kmp.sdk.models

/**
 * Cover image addresses, each nullable, together with the cover's width and height.
 */
interface ICoverInfo {
    // 图片地址
    val coverUrl: String?

    // 模糊背景图片地址
    val blurBackgroundUrl: String?

    // 模糊封面图片地址
    val blurCoverUrl: String?

    // webp 封面图片地址
    val webpCoverUrl: String?

    // 宽
    val width: Int

    // 高
    val height: Int
}
