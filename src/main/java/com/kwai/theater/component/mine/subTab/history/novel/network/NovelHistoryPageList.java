/*
 * Pages the novel history from the novel component's bookshelf fetch using a cursor. Each response
 * is wrapped in HistoryNovelDetailResultData. parseBooks then stores the response's next cursor
 * and clears firstPage, and hasMore stops once that cursor is not positive. refresh restores the
 * starting state before reloading.
 */
package com.kwai.theater.component.mine.subTab.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class NovelHistoryPageList extends BasePageList<Book, HistoryNovelDetailResultData> {
    /**
     * Starts as the current time in milliseconds and is replaced by each response's next cursor.
     */
    public long cursor = System.currentTimeMillis();
    public Boolean firstPage = true;

    @Override
    public Observable<HistoryNovelDetailResultData> createRequest() {
        NovelComponent novelComponent = ComponentManager.getComponent(NovelComponent.class);
        if (novelComponent == null) {
            // Without the novel component, no request observable is returned.
            return null;
        }
        return novelComponent.fetchBookShelf(firstPage, cursor)
                .doOnNext(resp -> onResponse(resp))
                .flatMap(v -> wrapResponse(v));
    }

    /**
     * Runs on each response before it is wrapped; its body is empty.
     */
    public static void onResponse(BooksResponse response) throws Exception {}

    public static ObservableSource wrapResponse(BooksResponse response) throws Exception {
        HistoryNovelDetailResultData result = new HistoryNovelDetailResultData();
        result.mBooksResponse = response;
        return Observable.just(result);
    }

    @Override
    public void refresh() {
        // Reset before super.refresh so the reload asks for the first page again from a fresh
        // cursor.
        firstPage = true;
        cursor = System.currentTimeMillis();
        super.refresh();
    }

    @Override
    public List<Book> parseBooks(HistoryNovelDetailResultData data, boolean isRefresh) {
        cursor = data.mBooksResponse.getNextCursor();
        firstPage = false;
        return data.mBooksResponse.books;
    }

    @Override
    public boolean hasMore(HistoryNovelDetailResultData pageList) {
        // For example a next cursor of 0 ends paging, while any positive value allows another
        // page.
        return pageList.mBooksResponse.getNextCursor() > 0;
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public boolean isPreloadEnabled(int state) {
        return false;
    }

    @Override
    public NetworkRequest2<NetworkRequest, HistoryNovelDetailResultData> createNetworkRequest() {
        return null;
    }
}
