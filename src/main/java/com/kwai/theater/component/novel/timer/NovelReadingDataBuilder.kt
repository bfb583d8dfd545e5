/*
 * Wraps the book and chapter in a NovelReadingDataAdapter and hands it to AdaptiveReadingData, so
 * each build call returns a new ReadingData backed by a new adapter.
 */
package com.kwai.theater.component.novel.timer

import com.kuaishou.athena.business.read2.ReadingData
import com.kuaishou.athena.business.read2.data.AdaptiveReadingData
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookChapterContent

class NovelReadingDataBuilder(
    private val book: Book,
    private val chapter: BookChapterContent
) {

    fun build(): ReadingData {
        val dataAdapter = NovelReadingDataAdapter(book, chapter)
        return AdaptiveReadingData(dataAdapter)
    }

}
