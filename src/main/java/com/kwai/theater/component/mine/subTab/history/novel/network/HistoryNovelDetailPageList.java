/*
 * Loads the novel reading history page by page through an observable request to the novel home
 * component, not through a Networking request. Each request carries the cursor saved from the
 * previous response, plus any active filter selections. The response is wrapped in a result
 * object, its books become the page items, and its next cursor decides whether more pages follow.
 * A refresh resets the cursor to -1 and marks the next request as the first one again.
 */
package com.kwai.theater.component.mine.subTab.history.novel.network;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import io.reactivex.Observable;

import java.util.List;

public class HistoryNovelDetailPageList
        extends DataPageList<Book, HistoryNovelDetailResultData> {
    private HistoryDetailParam mDetailParam;
    private SelectViewModel mSelectViewModel;
    /**
     * Cursor sent with the next request. -1 means start from the top, and each response's next
     * cursor replaces it.
     */
    private long mNextPcursor = -1;
    /**
     * True until the first page has been parsed, and set back to true on every refresh; it is
     * passed through to the history request.
     */
    private Boolean mFirstRequest = Boolean.TRUE;

    public HistoryNovelDetailPageList(
            HistoryDetailParam detailParam,
            SelectViewModel selectViewModel) {
        mDetailParam = detailParam;
        mSelectViewModel = selectViewModel;
    }

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
        mFirstRequest = Boolean.TRUE;
        mNextPcursor = -1;
    }

    @Override
    public Observable<HistoryNovelDetailResultData> onCreateRequest2() {
        BookParam bookParam = new BookParam();
        bookParam.cursor = mNextPcursor;
        appendCurSelectInfoList(bookParam);
        return ComponentsManager.get(NovelHomeComponent.class).getHistoryBooks(mFirstRequest, bookParam)
                .doOnNext(resultData -> {
                })
                .flatMap(response -> {
                    HistoryNovelDetailResultData resultData = new HistoryNovelDetailResultData();
                    resultData.mBooksResponse = response;
                    return Observable.just(resultData);
                });
    }

    /**
     * Only a non-empty selection list from the history select owner is attached, so with no owner
     * or no selections the request carries no filter.
     */
    private void appendCurSelectInfoList(BookParam bookParam) {
        MineSelectOwner historySelectOwner = mSelectViewModel.getHistorySelectOwner();
        if (historySelectOwner != null) {
            List<SelectInfo> infos = historySelectOwner.getQuerySelectInfo();
            if (!ObjectUtil.isEmpty(infos)) {
                bookParam.setSelectInfoList(infos);
            }
        }
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(HistoryNovelDetailResultData response, boolean refresh) {
        mNextPcursor = response.mBooksResponse.getNextCursor();
        mFirstRequest = Boolean.FALSE;
        return response.mBooksResponse.books;
    }

    @Override
    public boolean getHasMoreFromSuccess(HistoryNovelDetailResultData response) {
        // A next cursor of 0 or below ends paging; for example, a response with next cursor 0
        // stops further loads.
        return response.mBooksResponse.getNextCursor() > 0;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any error stops further paging, whatever its code.
        return false;
    }

    @Override
    public Networking<IRequest, HistoryNovelDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public boolean usObservable() {
        return true;
    }
}
