/*
 * Pages the user's novel reading history through the novel home component, using a time-based
 * cursor. Each request passes the first-request flag and the current cursor. The response is
 * wrapped in a HistoryNovelDetailResultData, and the next cursor and the page's books are read
 * from it. refresh resets the flag to true and the cursor to the current time before reloading.
 * Paging stops on any error or once the server returns a cursor that is not positive.
 */
package com.kwai.theater.component.newmine.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.novel.model.BooksResponse;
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
     * Starts at the current time in milliseconds; after each page it takes the server's next
     * cursor.
     */
    private long mNextPcursor = System.currentTimeMillis();
    private Boolean mFirstRequest = true;

    @Override
    public boolean usObservable() {
        return true;
    }

    @Override
    public Networking<IRequest, HistoryNovelDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public Observable<HistoryNovelDetailResultData> onCreateRequest2() {
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        // Without the component no request can be made, so null is returned instead of an
        // observable.
        if (novelHomeComponent == null) {
            return null;
        }

        return novelHomeComponent.getHistoryBooks(mFirstRequest, mNextPcursor).doOnNext(new Consumer<BooksResponse>() {
            @Override
            public void accept(BooksResponse booksResponse) throws Exception {
            }
        }).flatMap(new Function<BooksResponse, ObservableSource<HistoryNovelDetailResultData>>() {
            @Override
            public ObservableSource<HistoryNovelDetailResultData> apply(BooksResponse booksResponse) throws Exception {
                HistoryNovelDetailResultData historyDetailResultData = new HistoryNovelDetailResultData();
                historyDetailResultData.mBooksResponse = booksResponse;
                return Observable.just(historyDetailResultData);
            }
        });
    }


    @Override
    public void refresh() {
        mFirstRequest = true;
        mNextPcursor = System.currentTimeMillis();
        super.refresh();
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(HistoryNovelDetailResultData response, boolean isFirst) {
        // Advances the cursor and clears the first-request flag, so the next load continues after
        // this page.
        mNextPcursor = response.mBooksResponse.getNextCursor();
        mFirstRequest = false;
        return response.mBooksResponse.books;
    }

    @Override
    public boolean getHasMoreFromSuccess(HistoryNovelDetailResultData response) {
        // A next cursor of 0 or below ends paging; for example 0 gives false and 42 gives true.
        return (response.mBooksResponse.getNextCursor() > 0L);
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        return false;
    }
}
