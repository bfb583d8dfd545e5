/*
 * Function object whose invocation always returns null instead of a book.
 */
package com.kuaishou.novel.read.ui

import com.kuaishou.athena.reader_core.model.Book

object PageViewGetBook : () -> Book? {
    override fun invoke(): Book? {
        return null
    }
}
