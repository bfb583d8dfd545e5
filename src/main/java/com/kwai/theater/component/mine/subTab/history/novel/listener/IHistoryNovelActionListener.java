/*
 * Callback contract through which lists of books removed from or added to the reading history are
 * reported.
 */
package com.kwai.theater.component.mine.subTab.history.novel.listener;

import com.kuaishou.athena.reader_core.model.Book;

import java.util.List;

public interface IHistoryNovelActionListener {
    void onHistoryItemRemoved(List<Book> removedBooks);

    void onHistoryItemAdded(List<Book> addedBooks);
}
