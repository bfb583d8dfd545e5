/*
 * Pairs display title and tag text with index lists marking which positions get highlighted.
 */
package com.kwai.kmp.sdk.models

interface IRelateInfo {
    // 展示的标题
    val title: String?

    // 标题需要高亮的位置
    val titleRelateIndex: List<Int>

    // 标题高亮的颜色值
    val highlightColor: String?

    // 展示的标签
    val tagDesc: String?

    // 标签显示高亮的位置
    val tagDescRelateIndex: List<Int>
}
