/*
 * Builds one BooksResponse from a list of download book entities, keeping their order by
 * converting them one at a time.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.BooksResponse

internal object BooksFromDatabaseMapper : (List<ReadDownloadBookEntity>) -> BooksResponse {

    override fun invoke(it: List<ReadDownloadBookEntity>): BooksResponse =
        BooksResponse().also { response ->
            it.forEach {
                // Each entity is converted on its own, so one book is added per entity.
                response.books.add(ReadDownloadBookConverter.convert(it))
            }
        }

}
