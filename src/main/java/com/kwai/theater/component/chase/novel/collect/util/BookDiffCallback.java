/*
 * Diff callback for Book rows that treats two books as equal only when both are non-null and their
 * id, serialStatus, lastUpdateChapterId and lastUpdateTime all match. Both checks use the same
 * test, so a change to serial status or to the latest update makes a row count as a different
 * item, not just as changed content.
 */
package com.kwai.theater.component.chase.novel.collect.util;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.StringUtil;

public class BookDiffCallback extends ItemCallback<Book> {
    @Override
    public boolean areItemsTheSame(Book oldBook, Book newBook) {
        return (oldBook != null && newBook != null) && StringUtil.isEquals(oldBook.id, newBook.id) && oldBook.serialStatus == newBook.serialStatus
                && oldBook.lastUpdateChapterId == newBook.lastUpdateChapterId && oldBook.lastUpdateTime == newBook.lastUpdateTime;
    }

    @Override
    public boolean areContentsTheSame(Book oldBook, Book newBook) {
        return (oldBook != null && newBook != null) && StringUtil.isEquals(oldBook.id, newBook.id) && oldBook.serialStatus == newBook.serialStatus
                && oldBook.lastUpdateChapterId == newBook.lastUpdateChapterId && oldBook.lastUpdateTime == newBook.lastUpdateTime;
    }
}
