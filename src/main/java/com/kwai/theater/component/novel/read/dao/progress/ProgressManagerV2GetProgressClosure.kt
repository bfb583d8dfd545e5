/*
 * A (Book) -> Unit callback that ignores the Book it receives.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book

internal object ProgressManagerV2GetProgressClosure : (Book) -> Unit {
    override fun invoke(book: Book) {
        // Do nothing.
    }
}
