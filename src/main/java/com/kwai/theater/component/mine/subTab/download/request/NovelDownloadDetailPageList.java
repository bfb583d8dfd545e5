/*
 * Feeds the downloaded-novels list into the generic DataPageList from an Rx stream supplied by
 * NovelHomeComponent. Each BooksResponse the stream emits is wrapped in a DownloadBookResultData,
 * and the books in that response become the items of the page. Both hasMore hooks report false, so
 * a second page is never requested.
 */
package com.kwai.theater.component.mine.subTab.download.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import io.reactivex.Observable;

import java.util.List;

public class NovelDownloadDetailPageList extends DataPageList<Book, DownloadBookResultData> {
    private NovelDownloadDetailParam mTubeRequestParam;

    public NovelDownloadDetailPageList(NovelDownloadDetailParam tubeRequestParam) {
        if (PatchProxy.applyVoidOneRefs(tubeRequestParam, this, NovelDownloadDetailPageList.class, "1")) {
            return;
        }
        mTubeRequestParam = tubeRequestParam;
    }

    @Override
    public boolean usObservable() {
        return true;
    }

    // Data comes from the observable request, not from a network request.
    @Override
    public Networking<IRequest, DownloadBookResultData> onCreateRequest() {
        return null;
    }

    @Override
    public Observable<DownloadBookResultData> onCreateRequest2() {
        Object result = PatchProxy.apply(this, NovelDownloadDetailPageList.class, "2");
        if (result != PatchProxyResult.class) {
            return (Observable) result;
        }
        // Without a registered NovelHomeComponent there is no stream, and null is returned instead
        // of an Observable.
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent == null) {
            return null;
        }
        // Each emitted BooksResponse is wrapped in a fresh DownloadBookResultData. The component's
        // work is subscribed on the networking scheduler and results are delivered on the main
        // scheduler, so page-list callbacks run on the main thread.
        return novelHomeComponent.getDownloadBooks().doOnNext(booksResponse -> {
        }).flatMap(booksResponse -> {
            DownloadBookResultData downloadBookResultData = new DownloadBookResultData();
            downloadBookResultData.mBooksResponse = booksResponse;
            return Observable.just(downloadBookResultData);
        }).subscribeOn(KwaiSchedulers.NETWORKING).observeOn(KwaiSchedulers.MAIN);
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(DownloadBookResultData downloadBookResultData, boolean firstPage) {
        // The response's whole book list forms one page, and firstPage is ignored.
        return downloadBookResultData.mBooksResponse.books;
    }

    @Override
    public boolean getHasMoreFromSuccess(DownloadBookResultData downloadBookResultData) {
        // No further page is requested after a success or after an error.
        return false;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        return false;
    }
}
