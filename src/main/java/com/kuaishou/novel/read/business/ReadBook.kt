package com.kuaishou.novel.read.business

import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.data.ChapterRepository
import com.kuaishou.novel.read.ui.entities.TextChapter
import com.kuaishou.novel.read.ui.provider.ChapterProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The book open in the reader: its chapters (from the detail response's volumes), the chapter
 * and page being read, and the laid-out chapter before, at and after it. Chapter text comes
 * through ChapterRepository (cache, book cache, then the server) on the io dispatcher; the
 * laid-out chapters are handed over on the main thread, where [callBack] is told.
 */
class ReadBook {

    interface CallBack {
        fun contentLoadFinish()

        fun loadFailed(e: BookRequestException)

        fun notifyBookChanged()

        fun upPageAnim()

        fun pageChanged()

        fun upContent(relativePosition: Int = 0, success: (() -> Unit)? = null)
    }

    var callBack: CallBack? = null

    var bookDetail: BookDetailResponse? = null

    val bookChapterList = arrayListOf<BookChapter>()

    var durChapterIndex = 0

    var durPageIndex = 0

    var prevTextChapter: TextChapter? = null
    var curTextChapter: TextChapter? = null
    var nextTextChapter: TextChapter? = null

    /** The read position to open the current chapter at, until its pages are laid out. */
    private var pendingChapterPercent: Float? = null
    private var pendingParagraphIndex: Int? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Takes a book's detail: its chapters, and the chapter and position its read progress names
     * (the first chapter when it names none that the book holds).
     */
    fun upData(response: BookDetailResponse) {
        bookDetail = response
        bookChapterList.clear()
        response.contents.forEach { bookChapterList.addAll(it.chapters) }
        bookChapterList.forEachIndexed { index, chapter -> chapter.index = index }
        val progress = response.readProgress
        durChapterIndex = bookChapterList.indexOfFirst { it.chapterId == progress?.chapterId }.coerceAtLeast(0)
        durPageIndex = 0
        pendingChapterPercent = progress?.chapterPercent
        pendingParagraphIndex = progress?.localSpecParagraphIndex
        prevTextChapter = null
        curTextChapter = null
        nextTextChapter = null
        callBack?.notifyBookChanged()
    }

    /**
     * Loads the current chapter and its neighbours. With [resetPageOffset] the current chapter
     * opens at the position upData or a move asked for, else at its first page.
     */
    fun loadContent(resetPageOffset: Boolean = false, success: (() -> Unit)? = null) {
        loadContent(durChapterIndex, resetPageOffset, success)
        loadContent(durChapterIndex + 1, resetPageOffset)
        loadContent(durChapterIndex - 1, resetPageOffset)
    }

    /** Loads chapter [index]; a failure is handed to [CallBack.loadFailed] as a chapter error. */
    fun loadContent(index: Int, resetPageOffset: Boolean = false, success: (() -> Unit)? = null) {
        val chapter = bookChapterList.getOrNull(index) ?: return
        val bookId = bookDetail?.book?.id ?: return
        scope.launch {
            try {
                val content = ChapterRepository.getChapterContent(bookId to (chapter.chapterId ?: 0L)) ?: ""
                val book = bookDetail?.book
                val textChapter = ChapterProvider.getTextChapter(
                    chapter, content, index, bookChapterList.size,
                    book?.isLocal == true, book?.isCacheBook == true
                )
                withContext(Dispatchers.Main) {
                    contentLoadFinish(textChapter, resetPageOffset)
                    with(ContentLoadFinishSuccessHandler(success)) { handle(Unit) }
                }
            } catch (e: Throwable) {
                with(ContentLoadFinishErrorHandler()) { handle(e) }
                withContext(Dispatchers.Main) {
                    callBack?.loadFailed(BookRequestException(e, BookRequestException.TYPE_CHAPTER, chapterIndex = index))
                }
            }
        }
    }

    private fun contentLoadFinish(textChapter: TextChapter, resetPageOffset: Boolean) {
        when (textChapter.position - durChapterIndex) {
            0 -> {
                curTextChapter = textChapter
                if (resetPageOffset) {
                    durPageIndex = openPageIndex(textChapter)
                }
                durPageIndex = durPageIndex.coerceIn(0, textChapter.lastIndex.coerceAtLeast(0))
                callBack?.upContent(0)
                callBack?.contentLoadFinish()
            }
            -1 -> {
                prevTextChapter = textChapter
                callBack?.upContent(-1)
            }
            1 -> {
                nextTextChapter = textChapter
                callBack?.upContent(1)
            }
        }
    }

    /**
     * The page that holds the paragraph asked for, else the page at the read percent (the
     * inverse of the percent the reader saves), else the first.
     */
    private fun openPageIndex(textChapter: TextChapter): Int {
        val paragraph = pendingParagraphIndex
        val percent = pendingChapterPercent
        pendingParagraphIndex = null
        pendingChapterPercent = null
        if (paragraph != null && paragraph >= 0) {
            textChapter.pages.firstOrNull { page -> page.lines.any { it.paragraphIndex == paragraph } }
                ?.let { return it.index }
        }
        if (percent != null && percent > 0) {
            return (percent * textChapter.pageSize).toInt()
        }
        return 0
    }

    /** Goes to the next chapter's first page; false in the last chapter. */
    fun moveToNextChapter(upContent: Boolean): Boolean {
        if (durChapterIndex >= bookChapterList.size - 1) return false
        durPageIndex = 0
        durChapterIndex++
        prevTextChapter = curTextChapter
        curTextChapter = nextTextChapter
        nextTextChapter = null
        if (curTextChapter == null) {
            loadContent(durChapterIndex, resetPageOffset = false)
        } else if (upContent) {
            callBack?.upContent()
        }
        loadContent(durChapterIndex + 1)
        callBack?.pageChanged()
        return true
    }

    /** Goes to the previous chapter, at its last page or with [toLast] false its first; false in the first chapter. */
    fun moveToPrevChapter(upContent: Boolean, toLast: Boolean = true): Boolean {
        if (durChapterIndex <= 0) return false
        durChapterIndex--
        nextTextChapter = curTextChapter
        curTextChapter = prevTextChapter
        prevTextChapter = null
        durPageIndex = if (toLast) curTextChapter?.lastIndex ?: 0 else 0
        if (curTextChapter == null) {
            loadContent(durChapterIndex, resetPageOffset = false)
        } else if (upContent) {
            callBack?.upContent()
        }
        loadContent(durChapterIndex - 1)
        callBack?.pageChanged()
        return true
    }

    /** Opens chapter [index] at its first page. */
    fun moveToChapterByIndex(index: Int) {
        if (index !in bookChapterList.indices) return
        durChapterIndex = index
        durPageIndex = 0
        prevTextChapter = null
        curTextChapter = null
        nextTextChapter = null
        loadContent(resetPageOffset = true)
        callBack?.pageChanged()
    }

    fun moveToChapterById(chapterId: Long?) {
        moveToChapterByIndex(bookChapterList.indexOfFirst { it.chapterId == chapterId })
    }

    /** Opens the chapter [chapterId] at the page of its paragraph [paragraphIndex]. */
    fun moveToChapterByChapterIdAndParagraphId(chapterId: Long, paragraphIndex: Int) {
        val index = bookChapterList.indexOfFirst { it.chapterId == chapterId }
        if (index < 0) return
        val current = curTextChapter
        if (index == durChapterIndex && current != null) {
            pendingParagraphIndex = paragraphIndex
            durPageIndex = openPageIndex(current)
            callBack?.upContent()
            callBack?.pageChanged()
        } else {
            pendingParagraphIndex = paragraphIndex
            moveToChapterByIndex(index)
        }
    }

    /** The scrolling reader has scrolled into chapter [chapterIndex]: it becomes the current one. */
    fun onChapterIndexScrollChanged(chapterIndex: Int) {
        when (chapterIndex - durChapterIndex) {
            0 -> return
            1 -> moveToNextChapter(false)
            -1 -> moveToPrevChapter(false, false)
            else -> moveToChapterByIndex(chapterIndex)
        }
    }

    /** Whether page [pageIndex] of the current chapter is an ad. */
    fun isAdPage(pageIndex: Int): Boolean = curTextChapter?.getPage(pageIndex)?.isAdPage == true
}
