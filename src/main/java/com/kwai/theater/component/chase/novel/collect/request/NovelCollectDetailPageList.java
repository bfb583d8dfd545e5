/*
 * Loads shelf books page by page through NovelHomeComponent.getShelfBooks and wraps each
 * BooksResponse in a NovelCollectDetailResultData for the paging base class. Pages are chained by
 * cursor: the first request sends 0, each later one sends the next cursor stored in the previous
 * page's result, and a next cursor of -1 ends paging.
 */
package com.kwai.theater.component.chase.novel.collect.request;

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
    public boolean getHasMoreFromSuccess(NovelCollectDetailResultData resultData) {
        // A next cursor of -1 marks the last page; any other value, such as 20, lets another page
        // load.
        return resultData.mBooksResponse.getNextCursor() != -1;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // A failed request stops further paging, whatever the error code.
        return false;
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(NovelCollectDetailResultData resultData, boolean fromCache) {
        return resultData.mBooksResponse.books;
    }

    @Override
    public Networking<IRequest, NovelCollectDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public boolean usObservable() {
        return true;
    }

    @Override
    public Observable<NovelCollectDetailResultData> onCreateRequest2() {
        // Starts at 0, so the first page, or a page with no stored previous result, is requested
        // from the beginning.
        long nextCursor = 0L;
        NovelCollectDetailResultData pageResultData;
        if ((!isFirstPage()) && ((pageResultData = getPageResultData()) != null)) {
            nextCursor = pageResultData.mBooksResponse.getNextCursor();
        }

        NovelHomeComponent novelMineComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelMineComponent == null) {
            return null;
        }
        // The request runs on the networking scheduler and its wrapped result is delivered on the
        // main scheduler.
        return novelMineComponent.getShelfBooks(nextCursor)
                .flatMap(response -> {
                    NovelCollectDetailResultData resultData = new NovelCollectDetailResultData();
                    resultData.mBooksResponse = response;
                    return Observable.just(resultData);
                }).subscribeOn(KwaiSchedulers.NETWORKING).observeOn(KwaiSchedulers.MAIN);
    }
}
