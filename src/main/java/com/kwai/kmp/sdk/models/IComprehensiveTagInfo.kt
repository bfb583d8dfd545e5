package com.kwai.kmp.sdk.models

/**
 * At most one tag per scene; either the free or the sales tag may be null.
 */
interface IComprehensiveTagInfo {
    // 标签场景, 一个 scene 一个 tag
    val tagScene: String?

    // 免费标签
    val freeTag: IComprehensiveTagDetail?

    // 销售标签
    val salesTag: IComprehensiveTagDetail?
}
