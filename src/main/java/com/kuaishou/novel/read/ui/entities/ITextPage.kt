/*
 * Describes one laid-out page of a chapter: kind flags, position counters, text, height and lines,
 * which are appended one at a time through addLine.
 */
package com.kuaishou.novel.read.ui.entities

interface ITextPage {
    var index: Int

    var pageType: Int

    val isAdPage: Boolean

    val isFooterPage: Boolean

    val isHeaderPage: Boolean

    val isTextEndPage: Boolean

    val isTextPage: Boolean

    /**
     * 章节索引
     */
    var chapterIndex: Int

    /**
     * 章节标题
     */
    var title: String

    /**
     * 章节文本
     */
    var text: String

    /**
     * 剩余行数
     */
    var leftLineSize: Int

    /**
     * 当前页面高度
     */
    var height: Float

    val lines: List<TextLine>

    var chapterSize: Int

    var pageSize: Int

    /**
     * Default returns the same page unchanged; upLinesPosition below likewise does nothing by
     * default.
     */
    fun removePageAloudSpan(): ITextPage {
        return this
    }

    fun addLine(line: TextLine)

    fun upLinesPosition() {
    }
}
