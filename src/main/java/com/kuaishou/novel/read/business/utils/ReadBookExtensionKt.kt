/*
 * Chapter lookups on a ReadBook. A null index means the current chapter, and an out-of-range index
 * gives null instead of an exception.
 */
@file:JvmName("ReadBookExtensionKt")

package com.kuaishou.novel.read.business.utils

import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.novel.read.business.ReadBook

fun ReadBook.getChapter(index: Int? = null): BookChapter? {
    return this.bookChapterList.getOrNull(index ?: this.durChapterIndex)
}

fun ReadBook.getChapterSize(): Int {
    return this.bookChapterList.size
}

fun ReadBook.isInLastChapter(): Boolean {
    // With 10 chapters, this is true only when durChapterIndex is 9.
    return durChapterIndex == getChapterSize() - 1
}
