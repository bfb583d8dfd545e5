/*
 * Callback for books added to or removed from the novel history; each call receives the list of
 * affected books.
 */
package com.kwai.theater.component.newmine.history.novel.listener;

import com.kuaishou.athena.reader_core.model.Book;

import java.util.List;

public interface IHistoryNovelActionListener {

    void onHistoryItemAdded(List<Book> list);

    void onHistoryItemRemoved(List<Book> list);
}
