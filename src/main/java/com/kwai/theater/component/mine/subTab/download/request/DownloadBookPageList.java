/*
 * Supplies pages of Book for the download list from the novel component's recommended-books stream
 * instead of a network loader. requestData fetches the books on the worker scheduler and delivers
 * them on the main scheduler. Each response is wrapped in a DownloadBookResultData, and
 * extractBooks unwraps its book list for the page.
 */
package com.kwai.theater.component.mine.subTab.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.async.AsyncSchedulers;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.network.core.network.NetworkLoader;
import com.kwai.theater.framework.network.core.network.NetworkRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class DownloadBookPageList extends BasePageList<Book, DownloadBookResultData> {
    public final NovelDownloadDetailParam param;

    public DownloadBookPageList(NovelDownloadDetailParam param) {
        this.param = param;
    }

    @Override
    public boolean isPageLoaded(int page) {
        // Every page is reported as not yet loaded.
        return false;
    }

    // Books come from the novel component, so no network request is created here
    @Override
    public NetworkLoader<NetworkRequest, DownloadBookResultData> createPageModel() {
        return null;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isResultEmpty(DownloadBookResultData result) {
        // A result is never reported as empty, even when its book list has no entries.
        return false;
    }

    @Override
    public List<Book> extractBooks(DownloadBookResultData data, boolean firstPage) {
        // firstPage is ignored, so each page yields the whole book list of its own response.
        return data.mBooksResponse.books;
    }

    /**
     * Wraps the response in a one-item Observable so it can be used as the flatMap step in
     * requestData.
     */
    public static ObservableSource<DownloadBookResultData> toResultData(BooksResponse booksResponse) throws Exception {
        DownloadBookResultData resultData = new DownloadBookResultData();
        resultData.mBooksResponse = booksResponse;
        return Observable.just(resultData);
    }

    @Override
    public Observable<DownloadBookResultData> requestData() {
        NovelComponent component = ComponentManager.getComponent(NovelComponent.class);
        if (component == null) {
            // With no NovelComponent registered, no request stream is returned.
            return null;
        }
        // Each response passes through checkResponse and is then converted to result data; the
        // fetch runs on the worker scheduler and results are observed on the main scheduler.
        return component.fetchRecommendBooks()
                .doOnNext(
                        DownloadBookPageList::checkResponse
                ).flatMap(
                        DownloadBookPageList::toResultData
                ).subscribeOn(
                        AsyncSchedulers.WORKER
                ).observeOn(
                        AsyncSchedulers.MAIN
                );
    }

    public static void checkResponse(BooksResponse booksResponse) throws Exception {
    }
}
