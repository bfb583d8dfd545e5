@file:JvmName("ReadViewExtensionsKt")

package com.kuaishou.novel.read.utils

import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.novel.read.ui.ReadView

/**
 * Shortcuts on ReadView that read the current text page or chapter.
 */
fun ReadView.isInAdPage(): Boolean = curTextPage.isAdPage

fun ReadView.isInTextPage(): Boolean = curTextPage.isTextPage

fun ReadView.isInTextEndPage(): Boolean = curTextPage.isTextEndPage

fun ReadView.isInHeaderPage(): Boolean = curTextPage.isHeaderPage

fun ReadView.isInFooterPage(): Boolean = curTextPage.isFooterPage

fun ReadView.curPageIndex(): Int = curTextPage.index

/**
 * Null when no current chapter is loaded.
 */
fun ReadView.curChapter(): BookChapter? = currentChapter?.chapter

/**
 * Reading progress within the chapter from 0.0 to 1.0, with ad pages excluded from both the
 * count and the total. For example, with 10 pages, 2 ads before index 6 and 2 ads in total,
 * the result is (6-2)/(10-2) = 0.5. It returns 0.0 without a current chapter.
 */
fun ReadView.calculateReadChapterPercent(): Double {
    val chapter = currentChapter ?: return 0.0
    val curPageIndex = curPageIndex()
    // Only ads before the current page shift its position, so ads after it are not counted here.
    val adPageCount = chapter.adPages.count { it.index < curPageIndex }
    return (curPageIndex - adPageCount).toDouble() / (chapter.pageSize - chapter.adPages.size)
}
