/*
 * Callback for a batch of history books that has been removed from or added to the list.
 */
package com.kwai.theater.component.history.novel.listener;

import com.kuaishou.athena.reader_core.model.Book;

import java.util.List;

public interface IHistoryNovelActionListener {
    void onHistoryItemRemoved(List<Book> bookList);
    void onHistoryItemAdded(List<Book> bookList);
}
