/*
 * Plain holder, not a Throwable, for a failed request: the caught throwable plus a type flag and
 * optional request details.
 */
package com.kuaishou.novel.read.business.model

class BookRequestException(
    val throwable: Throwable,
    val type: Int = TYPE_BOOK,
    val requestBookInfo: BookRequestInfo? = null,
    val chapterIndex: Int? = null
) {
    /**
     * Values for type; the constructor defaults to TYPE_BOOK.
     */
    companion object {
        const val TYPE_BOOK = 0
        const val TYPE_CHAPTER = 1
    }
}
