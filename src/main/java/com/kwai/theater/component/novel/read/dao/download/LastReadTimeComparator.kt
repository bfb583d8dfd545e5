/*
 * Orders books by lastReadTime, most recent first.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.Book
import java.util.Comparator

class LastReadTimeComparator : Comparator<Book> {
    override fun compare(o1: Book, o2: Book): Int {
        // Swapped arguments reverse order: times 5 and 9 put 9 first.
        return compareValues(o2.lastReadTime, o1.lastReadTime)
    }
}
