/*
 * Chapter lookups on ReadBook, based on bookChapterList and durChapterIndex.
 */
package com.kuaishou.novel.read.business.utils

import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.novel.read.business.ReadBook

/**
 * index 为空则取当前章节
 */
fun ReadBook.getChapter(index: Int? = null): BookChapter? {
    // An out-of-range index gives null instead of throwing; for example, index 5 on a
    // three-chapter list returns null.
    return bookChapterList.elementAtOrNull(index ?: durChapterIndex)
}

val ReadBook.chapterSize: Int
    get() {
        return this.bookChapterList.size
    }

fun ReadBook.isInLastChapter(): Boolean {
    // On an empty list this compares against -1.
    return durChapterIndex == chapterSize - 1
}
