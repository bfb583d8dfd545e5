/*
 * Callback for the book list; NovelHistoryModel.notifyNovelListeners passes the same list to each
 * registered listener.
 */
package com.kwai.theater.component.mine.subTab.history.novel.listener;

import com.kuaishou.athena.reader_core.model.Book;

import java.util.List;

public interface NovelHistoryListListener {

    void onListUpdated(List<Book> list);
}
