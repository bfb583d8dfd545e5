/*
 * Loads the downloaded-books list as one page through an RxJava observable instead of a Networking
 * request. onCreateRequest2 fetches BooksResponse values from the NovelHomeComponent registered
 * with ComponentsManager, wraps each one in a DownloadBookResultData on the networking scheduler,
 * and delivers it on the main scheduler. getCurrentPageItemsFromResponse then hands the wrapped
 * books to the page list. Both has-more methods return false, so the first success or error ends
 * paging.
 */
package com.kwai.theater.component.chase.novel.download.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.chase.novel.download.model.NovelDownloadDetailParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import io.reactivex.Observable;

import java.util.List;

public class NovelDownloadDetailPageList extends DataPageList<Book, DownloadBookResultData> {
    private final NovelDownloadDetailParam mTubeRequestParam;

    public NovelDownloadDetailPageList(NovelDownloadDetailParam tubeRequestParm) {
        this.mTubeRequestParam = tubeRequestParm;
    }

    /**
     * Returns true together with onCreateRequest2 supplying the data, while onCreateRequest below
     * returns null.
     */
    @Override
    public boolean usObservable() {
        return true;
    }

    @Nullable
    @Override
    public Networking<IRequest, DownloadBookResultData> onCreateRequest() {
        return null;
    }

    @Override
    public Observable<DownloadBookResultData> onCreateRequest2() {
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        // When no NovelHomeComponent is registered, null is returned in place of an observable.
        if (component == null) {
            return null;
        }
        return component.getDownloadBooks()
                .doOnNext(booksResponse -> {

                })
                .flatMap(booksResponse -> {
                    DownloadBookResultData result = new DownloadBookResultData();
                    result.mBooksResponse = booksResponse;
                    return Observable.just(result);
                })
                .subscribeOn(KwaiSchedulers.NETWORKING)
                .observeOn(KwaiSchedulers.MAIN);
    }

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
    }

    @NonNull
    @Override
    public List<Book> getCurrentPageItemsFromResponse(@NonNull DownloadBookResultData data,
                                                      boolean isRefresh) {
        // The response's book list is returned directly, so this page is exactly the emitted
        // books.
        return data.mBooksResponse.books;
    }

    @Override
    public boolean getHasMoreFromSuccess(@NonNull DownloadBookResultData data) {
        return false;
    }

    @Override
    public boolean getHasMoreFromError(int error_code) {
        return false;
    }
}
