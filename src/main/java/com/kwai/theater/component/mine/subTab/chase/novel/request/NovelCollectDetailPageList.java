/*
 * Loads the shelf books page by page through a cursor. The first page asks for cursor 0, and each
 * later page asks for the cursor the previous response returned. The response is wrapped in result
 * data and its books become the page items. A next cursor of -1 ends paging, and any error also
 * stops it.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.request;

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
    public Networking<IRequest, NovelCollectDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public boolean usObservable() {
        return true;
    }

    @Override
    public Observable<NovelCollectDetailResultData> onCreateRequest2() {
        // Example: the first page asks for 0; if that response returned next cursor 20, the next
        // page asks getShelfBooks(20). Without a stored result it falls back to 0.
        long nextCursor = 0;
        if (!isFirstPage()) {
            NovelCollectDetailResultData pageResultData = getPageResultData();
            if (pageResultData != null) {
                nextCursor = pageResultData.mBooksResponse.getNextCursor();
            }
        }
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        // Returns null when no NovelHomeComponent is registered.
        if (component == null) {
            return null;
        }
        return component.getShelfBooks(nextCursor)
                .flatMap(booksResponse -> {
                    NovelCollectDetailResultData resultData = new NovelCollectDetailResultData();
                    resultData.mBooksResponse = booksResponse;
                    return Observable.just(resultData);
                })
                .subscribeOn(KwaiSchedulers.NETWORKING)
                .observeOn(KwaiSchedulers.MAIN);
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(NovelCollectDetailResultData data, boolean fromCache) {
        return data.mBooksResponse.books;
    }

    @Override
    public boolean getHasMoreFromSuccess(NovelCollectDetailResultData data) {
        // -1 marks the end: next cursor 40 means more pages, -1 means none.
        return data.mBooksResponse.getNextCursor() != -1;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any error code ends paging, so no more pages are requested after a failure.
        return false;
    }
}
