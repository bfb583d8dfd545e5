package com.kuaishou.novel.read.ui.provider

import com.kuaishou.novel.read.business.ReadBook
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextChapter
import com.kuaishou.novel.read.ui.entities.TextPage

/**
 * The pages around the one being read, taken from the book's laid-out chapters: the current page
 * (the book's chapter and page index), the pages one and two before and after it (across a
 * chapter's edge into the chapter before or after), and the moves to the next or previous page.
 * A page not laid out yet stands as a blank page with the chapter's title.
 */
class TextPageFactory(private val readBook: ReadBook) {

    private val curChapter: TextChapter? get() = readBook.curTextChapter

    val hasNextChapter: Boolean get() = readBook.durChapterIndex < readBook.bookChapterList.size - 1

    val hasPrevChapter: Boolean get() = readBook.durChapterIndex > 0

    /** Whether the current page is its chapter's last (or no chapter is laid out yet). */
    val isChapterLastIndex: Boolean
        get() = curChapter?.isLastIndex(readBook.durPageIndex) ?: true

    fun hasNext(): Boolean {
        val chapter = curChapter ?: return false
        return !chapter.isLastIndex(readBook.durPageIndex) || hasNextChapter
    }

    fun hasPrev(): Boolean {
        if (curChapter == null) return false
        return readBook.durPageIndex > 0 || hasPrevChapter
    }

    val curPage: ITextPage
        get() = pageAt(0)

    val nextPage: ITextPage
        get() = pageAt(1)

    val prevPage: ITextPage
        get() = pageAt(-1)

    val nextPlusPage: ITextPage
        get() = pageAt(2)

    val prePlusPage: ITextPage
        get() = pageAt(-2)

    /**
     * The page [offset] pages from the current one; past the current chapter's edge it is counted
     * on into the chapter after (or before) it.
     */
    private fun pageAt(offset: Int): ITextPage {
        val chapter = curChapter ?: return blankPage(readBook.durChapterIndex)
        val index = readBook.durPageIndex + offset
        if (index in chapter.pages.indices) return chapter.pages[index]
        if (index > chapter.lastIndex) {
            val next = readBook.nextTextChapter ?: return blankPage(readBook.durChapterIndex + 1)
            return next.getPage(index - chapter.pageSize) ?: blankPage(readBook.durChapterIndex + 1)
        }
        val prev = readBook.prevTextChapter ?: return blankPage(readBook.durChapterIndex - 1)
        return prev.getPage(prev.pageSize + index) ?: blankPage(readBook.durChapterIndex - 1)
    }

    private fun blankPage(chapterIndex: Int): ITextPage =
        TextPage(
            title = readBook.bookChapterList.getOrNull(chapterIndex)?.chapterName ?: "",
            chapterIndex = chapterIndex,
            chapterSize = readBook.bookChapterList.size
        )

    /**
     * Moves to the next page, into the next chapter after a chapter's last page; false when there
     * is none. With [upContent] the book's callback redraws the pages.
     */
    fun moveToNext(upContent: Boolean): Boolean {
        if (!hasNext()) return false
        val chapter = curChapter ?: return false
        if (chapter.isLastIndex(readBook.durPageIndex)) {
            return readBook.moveToNextChapter(upContent)
        }
        readBook.durPageIndex++
        if (upContent) readBook.callBack?.upContent()
        readBook.callBack?.pageChanged()
        return true
    }

    /** Moves to the previous page, to the previous chapter's last page before a first page. */
    fun moveToPrev(upContent: Boolean): Boolean {
        if (!hasPrev()) return false
        if (readBook.durPageIndex <= 0) {
            return readBook.moveToPrevChapter(upContent)
        }
        readBook.durPageIndex--
        if (upContent) readBook.callBack?.upContent()
        readBook.callBack?.pageChanged()
        return true
    }
}
