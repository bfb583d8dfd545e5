package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book

// No-op success callback for the loaded books.
internal class ReadProgressRepositoryGetAllProgressClosure : suspend (List<Book>) -> Unit {

    /**
     * Discards the loaded list when a caller only needs the load to run.
     */
    override suspend fun invoke(list: List<Book>) {
    }

}
