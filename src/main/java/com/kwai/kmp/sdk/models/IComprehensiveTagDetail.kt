package com.kwai.kmp.sdk.models

/**
 * Display data for one tag. Colours and images are nullable strings, so callers must allow for a
 * missing one.
 */
interface IComprehensiveTagDetail {
    // 标签文本
    val tagText: String?

    /**
     * 标签样式，用于区分不同样式的免费标签、付费标签等大类型
     * @see SalesTagStyle
     */
    val tagType: Int

    /**
     * 标签展示类型（类型区分额外展示内容）
     */
    val tagShowType: Int

    // 标签详细文本
    val tagWord: String?

    // 标签背景图
    val tagBgUrl: String?

    // 标签渐变开始色(backgroundColor)
    val tagStartColor: String?

    // 标签渐变结束色(backgroundColor)
    val tagEndColor: String?

    // 标签字体色(foregroundColor)
    val tagColor: String?
}
