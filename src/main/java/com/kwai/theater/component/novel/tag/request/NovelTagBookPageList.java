/*
 * Loads a tag's book list page by page by handing one shared NovelTagBookRequest to the
 * DataPageList base class. Each response is parsed into NovelTagBookResultData, and its nextCursor
 * is written back into that same request, so the next load asks for the following slice. A refresh
 * resets the cursor to 0 and scrolls an attached RecyclerView to the top. More pages are reported
 * only while the nextCursor is not -1 and no request has failed.
 */
package com.kwai.theater.component.novel.tag.request;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelTagBookPageList extends DataPageList<Book, NovelTagBookResultData> {

    /**
     * Optional and null until setRecyclerView is called; it is only used to jump back to the first
     * item on refresh.
     */
    private RecyclerView mRecyclerView;
    /**
     * Shared with the network call: beforeRefresh and parseData both change its cursor, so this
     * request object carries the paging state from one load to the next.
     */
    private NovelTagBookRequest mBookRequest;

    public NovelTagBookPageList(NovelTagBookRequest bookRequest){
        if (PatchProxy.applyVoidOneRefs(bookRequest, this, NovelTagBookPageList.class, "1")) {
            return;
        }
        mBookRequest = bookRequest;
    }

    @Override
    public void beforeRefresh() {
        if (PatchProxy.applyVoid(this, NovelTagBookPageList.class, "3")) {
            return;
        }
        super.beforeRefresh();
        // Resetting the cursor before the request is built makes a refresh fetch the first page,
        // not the page after the last one loaded.
        mBookRequest.setCursor(0);
        if(mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any error reports that there are no more pages, so no further load is attempted after a
        // failed request.
        return false;
    }


    @Override
    public List<Book> getCurrentPageItemsFromResponse(
            NovelTagBookResultData payload, boolean isRefresh) {
        // The list is created in the result's constructor, so a response without books gives an
        // empty list rather than null. Refresh pages and appended pages are returned the same way.
        return payload.mBooks;
    }

    @Override
    public boolean getHasMoreFromSuccess(NovelTagBookResultData payload) {
        return payload.mHasMore;
    }


    @Override
    public Networking<IRequest, NovelTagBookResultData> onCreateRequest() {
        Object patchResult = PatchProxy.apply(this, NovelTagBookPageList.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (Networking<IRequest, NovelTagBookResultData>) patchResult;
        }
        return new Networking<IRequest, NovelTagBookResultData>() {

            @Override
            @NonNull
            public IRequest createRequest() {
                Object patchResult = PatchProxy.apply(this, getClass(), "2");
                if (patchResult != PatchProxyResult.class) {
                    return (IRequest) patchResult;
                }
                // The same instance is returned every time, so it carries the cursor that the
                // previous parseData wrote.
                return mBookRequest;
            }

            @Override
            @NonNull
            public NovelTagBookResultData parseData(String rawData) throws JSONException {
                Object patchResult = PatchProxy.applyOneRefs(rawData, this, getClass(), "1");
                if (patchResult != PatchProxyResult.class) {
                    return (NovelTagBookResultData) patchResult;
                }
                JSONObject json = new JSONObject(rawData);
                NovelTagBookResultData resultData = new NovelTagBookResultData();
                resultData.parseJson(json);
                // Storing the next cursor here is what moves paging forward. A value of -1, which
                // is also the default when data is empty, makes getHasMoreFromSuccess report
                // false.
                mBookRequest.setCursor(resultData.mNextCursor);
                return resultData;
            }


        };
    }

    public void setRecyclerView(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
    }
}
