/*
 * Loads the user's shelf books page by page with a cursor, for the novel collection list.
 * onCreateRequest returns null while usObservable returns true and onCreateRequest2 supplies the
 * request as an Observable. Each response is wrapped in NovelCollectDetailResultData, and its
 * books become the page items while its next cursor decides whether another page exists.
 */
package com.kwai.theater.component.newmine.chase.novel.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import io.reactivex.Observable;

import java.util.List;

public class NovelCollectDetailPageList extends DataPageList<Book, NovelCollectDetailResultData> {

    @Override
    public List<Book> getCurrentPageItemsFromResponse(final NovelCollectDetailResultData data, boolean pagination) {
        return data.mBooksResponse.books;
    }

    /**
     * A next cursor of -1 marks the last page; any other value, such as 20, means more can be
     * loaded.
     */
    @Override
    public boolean getHasMoreFromSuccess(NovelCollectDetailResultData data) {
        return data.mBooksResponse.getNextCursor() != -1L;
    }

    /**
     * Any failure reports no further pages, so load-more stops after an error.
     */
    @Override
    public boolean getHasMoreFromError(int errorCode) {
        return false;
    }

    @Override
    public Networking<IRequest, NovelCollectDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public boolean usObservable() {
        return true;
    }

    /**
     * The first page asks with cursor 0. Later pages reuse the previous response's next cursor, so
     * a reply with next cursor 20 makes the next call ask for 20. If no earlier result is stored,
     * the request falls back to 0.
     */
    @Override
    public Observable<NovelCollectDetailResultData> onCreateRequest2() {
        long cursor = 0;
        if (!isFirstPage()) {
            NovelCollectDetailResultData resultData = getPageResultData();
            if (resultData != null) {
                cursor = resultData.mBooksResponse.getNextCursor();
            }
        }

        final NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent == null) {
            return null;
        }
        // The fetch runs on the networking scheduler and results are delivered on the main
        // scheduler, so page-list observers can touch views.
        return novelHomeComponent.getShelfBooks(cursor)
                .flatMap(booksResponse -> {
                    NovelCollectDetailResultData resultData = new NovelCollectDetailResultData();
                    resultData.mBooksResponse = booksResponse;
                    return Observable.just(resultData);
                })
                .subscribeOn(KwaiSchedulers.NETWORKING)
                .observeOn(KwaiSchedulers.MAIN);
    }
}
