package com.kuaishou.novel.read.ui

import android.view.View
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.ui.entities.ITextPage

/**
 * One of the views a PageView stacks to draw a page; the one whose [pageType] is the page's type
 * shows it.
 */
interface IPageContentView {
    /** The page type this view draws (TextPage.pageType). */
    fun pageType(): Int

    fun view(): View

    fun setContent(textPage: ITextPage, book: Book?)

    /** Whether this view's page is the one the reader shows now. */
    fun setMainView(isMainView: Boolean)

    /** A tap at (x, y) in the page; true when the view took it. */
    fun click(x: Float, y: Float): Boolean

    fun refreshView()

    fun reset()

    fun onDestroy()
}
