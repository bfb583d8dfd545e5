/*
 * Loads the novel reading history page by page through NovelHomeComponent and wraps each
 * BooksResponse in a HistoryNovelDetailResultData. Paging uses a time-based cursor that starts at
 * the current time. Each successful response replaces the cursor with the server's next cursor,
 * and a refresh resets both the cursor and the first-request flag. usObservable returns true, and
 * requests are built as an Observable in onCreateRequest2.
 */
package com.kwai.theater.component.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class HistoryNovelDetailPageList extends DataPageList<Book, HistoryNovelDetailResultData> {
    /**
     * Sent as BookParam.cursor. It starts as the current time in milliseconds and afterwards holds
     * the next cursor from the last successful page.
     */
    private long mNextPcursor = System.currentTimeMillis();

    /**
     * True until the first page succeeds, and passed to getHistoryBooks with every request.
     */
    private Boolean mFirstRequest = true;

    @Override
    public Networking<IRequest, HistoryNovelDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public Observable<HistoryNovelDetailResultData> onCreateRequest2() {
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        // Without the component, no request Observable is built and null is returned.
        if (component == null) return null;
        BookParam bookParam = new BookParam();
        bookParam.cursor = mNextPcursor;
        return component.getHistoryBooks(mFirstRequest, bookParam)
                .doOnNext(new Consumer<BooksResponse>() {
                    @Override
                    public void accept(BooksResponse booksResponse) throws Exception {
                    }
                })
                .flatMap(new Function<BooksResponse, ObservableSource<? extends HistoryNovelDetailResultData>>() {
                    @Override
                    public ObservableSource<? extends HistoryNovelDetailResultData> apply(BooksResponse booksResponse) throws Exception {
                        final HistoryNovelDetailResultData data = new HistoryNovelDetailResultData();
                        data.mBooksResponse = booksResponse;
                        return Observable.just(data);
                    }
                });
    }

    /**
     * Refresh restarts paging from the current time and marks the request as first again, before
     * the refresh loads.
     */
    @Override
    public void beforeRefresh() {
        mFirstRequest = true;
        mNextPcursor = System.currentTimeMillis();
    }

    @Override
    public boolean usObservable() {
        return true;
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(HistoryNovelDetailResultData response, boolean isRefresh) {
        // Each successful page advances the cursor and clears the first-request flag, so the next
        // load asks for the following page rather than the first.
        mNextPcursor = response.mBooksResponse.getNextCursor();
        mFirstRequest = false;
        return response.mBooksResponse.books;
    }

    @Override
    public boolean getHasMoreFromSuccess(HistoryNovelDetailResultData response) {
        // A next cursor of zero or below ends paging. For example, 0 gives false, and any positive
        // cursor gives true.
        return response.mBooksResponse.getNextCursor() > 0;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Paging stops on any error code.
        return false;
    }
}
