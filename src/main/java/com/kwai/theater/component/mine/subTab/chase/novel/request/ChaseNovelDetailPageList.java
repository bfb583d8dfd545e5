/*
 * Loads the novel pages of the chase detail list as an RxJava Observable, one page of 15 books per
 * request, keyed by a cursor. onCreateRequest2 takes its cursor from the stored result of the last
 * page, adds any filter selections held by the chase select owner, and asks NovelHomeComponent for
 * shelf books. Each BooksResponse is wrapped in a NovelCollectDetailResultData. The item list and
 * the has-more flag are then both read from that wrapper's mBooksResponse.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.request;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BooksResponse;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ChaseNovelDetailPageList extends DataPageList<Book, NovelCollectDetailResultData> {

    private ChaseDetailParam mDetailParam;

    private SelectViewModel mSelectViewModel;

    public ChaseNovelDetailPageList(ChaseDetailParam detailParam, SelectViewModel selectViewModel) {
        mDetailParam = detailParam;
        mSelectViewModel = selectViewModel;
    }

    /**
     * Hands back the response's book list as it is, for the first page and later pages alike.
     */
    @Override
    public List<Book> getCurrentPageItemsFromResponse(NovelCollectDetailResultData data, boolean isFirstPage) {
        return data.mBooksResponse.books;
    }

    /**
     * Returning true marks this list as Observable-based, so onCreateRequest2 is the request
     * builder in use here.
     */
    @Override
    public boolean usObservable() {
        return true;
    }

    @Override
    public Observable<NovelCollectDetailResultData> onCreateRequest2() {
        Observable<BooksResponse> shelfBooks;
        // The cursor stays 0 on the first page or when no earlier result is held. Otherwise it
        // resumes from that result's next cursor, e.g. 15 after one full page if the server
        // returns 15.
        long cursor = 0;
        if (!isFirstPage() && getPageResultData() != null) {
            cursor = getPageResultData().mBooksResponse.getNextCursor();
        }
        BookParam bookParam = new BookParam();
        bookParam.cursor = cursor;
        // Page size requested from the shelf endpoint.
        bookParam.count = 15;
        // Must run before the request is created so the filter selections travel inside bookParam.
        appendCurSelectInfoList(bookParam);
        shelfBooks = ComponentsManager.get(NovelHomeComponent.class).getShelfBooksNetWork(bookParam);
        // Wraps each response in a fresh result object. The request runs on the networking
        // scheduler and the result is delivered on the main scheduler.
        return shelfBooks.flatMap(new Function<BooksResponse, ObservableSource<NovelCollectDetailResultData>>() {
            @Override
            public ObservableSource<NovelCollectDetailResultData> apply(BooksResponse response) throws Exception {
                NovelCollectDetailResultData data = new NovelCollectDetailResultData();
                data.mBooksResponse = response;
                return Observable.just(data);
            }
        }).subscribeOn(KwaiSchedulers.NETWORKING).observeOn(KwaiSchedulers.MAIN);
    }

    /**
     * Leaves bookParam unfiltered when there is no chase select owner or its selection list is
     * empty.
     */
    private void appendCurSelectInfoList(BookParam bookParam) {
        MineSelectOwner chaseSelectOwner = mSelectViewModel.getChaseSelectOwner();
        if (chaseSelectOwner == null) {
            return;
        }
        List<SelectInfo> querySelectInfo = chaseSelectOwner.getQuerySelectInfo();
        if (!ObjectUtil.isEmpty(querySelectInfo)) {
            bookParam.setSelectInfoList(querySelectInfo);
        }
    }

    /**
     * A next cursor of -1 ends paging; any other value, e.g. 30, means another page can be
     * requested.
     */
    @Override
    public boolean getHasMoreFromSuccess(NovelCollectDetailResultData data) {
        return data.mBooksResponse.getNextCursor() != -1;
    }

    /**
     * Any error stops further paging, whatever the error code.
     */
    @Override
    public boolean getHasMoreFromError(int err) {
        return false;
    }

    /**
     * Returns null because this list builds its request through onCreateRequest2.
     */
    @Override
    public Networking<IRequest, NovelCollectDetailResultData> onCreateRequest() {
        return null;
    }
}
