/*
 * Builds ReadingData for the reading timer by wrapping the book and chapter in a
 * BookReadingDataAdapter and handing that to AdaptiveReadingData.
 */
package com.kwai.theater.component.novel.timer

import com.kuaishou.athena.business.read2.ReadingData
import com.kuaishou.athena.business.read2.data.AdaptiveReadingData
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookChapterContent

class ReadingTimerDataBuilder(
    val book: Book,
    val chapter: BookChapterContent
) {
    /**
     * Each call creates a new adapter and a new ReadingData.
     */
    fun createReadingData(): ReadingData = AdaptiveReadingData(BookReadingDataAdapter(book, chapter))
}
