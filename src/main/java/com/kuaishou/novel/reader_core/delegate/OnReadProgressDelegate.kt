/*
 * Looks up a Book by id via callbacks that default to no-ops, and saves a Book's reading progress.
 */
package com.kuaishou.novel.reader_core.delegate

import com.kuaishou.athena.reader_core.model.Book

interface OnReadProgressDelegate {

    /**
     * 通过bookId进行查询书籍信息
     */
    fun getProgress(bookId: String, onSuccess: (Book) -> Unit = {}, onError: (Throwable) -> Unit = {})

    /**
     * 保存阅读进度
     */
    fun saveProgress(book: Book)
}
