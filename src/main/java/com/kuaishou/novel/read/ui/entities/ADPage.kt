/*
 * Models a reader page that shows an ad instead of text, filling the ITextPage fields with empty
 * defaults and carrying an optional ad model.
 */
package com.kuaishou.novel.read.ui.entities

import com.kuaishou.novel.read.ad.model.PageAdModel

data class ADPage(
        override var index: Int = 0,
        override var chapterIndex: Int = 0,
        override var chapterSize: Int = 0,
        override var title: String = "",
        override var text: String = "",
        override var leftLineSize: Int = 0,
        override var height: Float = 0f,
        override var pageSize: Int = 0,
        override var pageType: Int = 2) : ITextPage {

    override val isFooterPage: Boolean = false

    override val isHeaderPage: Boolean = false

    /**
     * Starts as null and is not set anywhere in this class.
     */
    var pageAdModel: PageAdModel? = null

    override val isTextEndPage: Boolean = false

    override val isTextPage: Boolean = false

    override val isAdPage: Boolean = true

    private val textLines = ArrayList<TextLine>()

    /**
     * Returns the same list that addLine appends to, so changes made through lines show up on the
     * page.
     */
    override val lines: MutableList<TextLine>
        get() = textLines

    override fun addLine(line: TextLine) {
       textLines.add(line)
    }

}
