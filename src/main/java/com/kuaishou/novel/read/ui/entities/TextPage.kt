package com.kuaishou.novel.read.ui.entities

/**
 * A page of a laid-out chapter. [pageType] tells what it shows and so which content view draws
 * it: 1 chapter text (ContentTextView), 5 a chapter's last text page (ResizableTextView, which
 * fits its height to the text), 3 the book's introduction before the first chapter (HeaderView),
 * 4 the ending after the last (FooterView); ad pages are ADPage (2).
 */
data class TextPage(
    override var index: Int = 0,
    override var text: String = "",
    override var title: String = "",
    private val textLines: ArrayList<TextLine> = arrayListOf(),
    override var pageSize: Int = 0,
    override var chapterSize: Int = 0,
    override var chapterIndex: Int = 0,
    override var height: Float = 0f,
    override var leftLineSize: Int = 0,
    override var pageType: Int = 1
) : ITextPage {

    override val isTextEndPage: Boolean
        get() = pageType == 5

    override val isAdPage: Boolean
        get() = false

    override val isTextPage: Boolean
        get() = pageType == 1 || pageType == 5

    override val isHeaderPage: Boolean
        get() = pageType == 3

    override val isFooterPage: Boolean
        get() = pageType == 4

    override val lines: List<TextLine>
        get() = textLines

    override fun addLine(line: TextLine) {
        textLines.add(line)
    }
}
