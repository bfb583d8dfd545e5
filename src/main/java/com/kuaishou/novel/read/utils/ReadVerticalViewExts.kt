@file:JvmName("ReadVerticalViewExtsKt")

package com.kuaishou.novel.read.utils

import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ui.ReadVerticalView

/**
 * Helpers on ReadVerticalView.
 */
fun ReadVerticalView.setScrollEnabled(enabled: Boolean) {
    // No layout manager means there is nothing to toggle, so the call is silently dropped.
    layoutManager?.isScrollVerticallyEnabled = enabled
}

fun ReadVerticalView.stopScroll() {
    pageRecyclerView.stopScroll()
}

/**
 * Returns true only when the current chapter is the book's current chapter and every loaded
 * neighbour list still lacks its chapter's last page. Every false exit logs a numbered tag so
 * the failing rule can be traced.
 */
fun ReadVerticalView.checkUpdateList(): Boolean {
    val readView = readView
    // Any horizontal chapter among current, previous or next stops the update, because this
    // list holds only vertical chapters.
    if (listOf(readView?.currentChapter, readView?.prevChapter, readView?.nextChapter).any { it != null && !it.isVertical }) {
        LogUtils.d("ReadVerticalView", "checkUpdateList 1 return")
        return false
    }
    val readBook = readView?.readBook
    // If the view already shows the book's current chapter and its list ends on that chapter's
    // last page, the list is up to date.
    if (readBook != null && curChapterIndex == readBook.durChapterIndex &&
        curPageList.lastOrNull() == readView.currentChapter?.pages?.lastOrNull()
    ) {
        LogUtils.d("ReadVerticalView", "checkUpdateList 2 return")
        return false
    }
    // With no current chapter there is nothing to lay out.
    val current = readView?.currentChapter
    if (readView == null || current == null || readBook == null || current.position != readBook.durChapterIndex) {
        LogUtils.d("ReadVerticalView", "checkUpdateList 3 return")
        return false
    }
    val next = readView.nextChapter
    val prev = readView.prevChapter
    // A next chapter is expected but not loaded, sits at the wrong index, or its last page is
    // already in nextPageList. Any of these means no update.
    if (readView.hasNextChapter() && (next == null || next.position != readBook.durChapterIndex + 1 ||
                nextPageList.lastOrNull() == next.pages.lastOrNull())
    ) {
        LogUtils.d("ReadVerticalView", "checkUpdateList 4 return")
        return false
    }
    // Only a loaded previous chapter whose last page is not yet in the list lets the check go on.
    if (readView.hasPrevChapter() && (prev == null || prev.position != readBook.durChapterIndex - 1 ||
                prevPageList.lastOrNull() == prev.pages.lastOrNull())
    ) {
        LogUtils.d(
            "ReadVerticalView", "checkUpdateList 5 readView.prevChapter=$prev, readView.prevChapter.position=${prev?.position}" +
                    ", readView.readBook.durChapterIndex=${readBook.durChapterIndex}, prevPageList.lastOrNull()=${prevPageList.lastOrNull()}" +
                    ", readView.prevChapter.pages.lastOrNull()=${prev?.pages?.lastOrNull()}"
        )
        return false
    }
    // Even when no next chapter is expected, a stray loaded next chapter must still be at
    // index + 1 before the update goes on.
    if (!readView.hasNextChapter() && next != null && next.position != readBook.durChapterIndex + 1) {
        LogUtils.d("ReadVerticalView", "checkUpdateList 6 return")
        return false
    }
    // Same rule for a stray previous chapter, which must be at index - 1.
    if (!readView.hasPrevChapter() && prev != null && prev.position != readBook.durChapterIndex - 1) {
        LogUtils.d("ReadVerticalView", "checkUpdateList 7 return")
        return false
    }
    return true
}
