/*
 * Singleton Book supplier that always returns null, the adapter's default getBook.
 */
package com.kuaishou.novel.read.ui

import com.kuaishou.athena.reader_core.model.Book

object NullBookCallback : () -> Book? {
    override fun invoke(): Book? {
        return null
    }
}
