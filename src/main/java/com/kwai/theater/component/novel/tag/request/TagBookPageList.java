/*
 * Pages through the books of a tag using one shared TagBookRequest. Its cursor moves forward as
 * each response is parsed. parseData copies the response's next cursor into the request, so the
 * next load asks for the following page. refresh sets the cursor back to 0 and scrolls the
 * attached recycler view, if any, to the top.
 */
package com.kwai.theater.component.novel.tag.request;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.JsonRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagBookPageList extends BasePageList<Book, NovelTagBookResultData> {

    public final TagBookRequest tagRequest;
    public RecyclerView recyclerView;

    public TagBookPageList(final TagBookRequest tagRequest) {
        this.tagRequest = tagRequest;
    }

    @Override
    public boolean isIgnoredError(int errorCode) {
        // No error code is treated as ignorable, so every failure goes through the normal error
        // path.
        return false;
    }

    @Override
    public List<Book> parseItems(NovelTagBookResultData result, boolean isData) {
        return result.mBooks;
    }

    @Override
    public boolean parseHasMore(NovelTagBookResultData result) {
        return result.mHasMore;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Without this reset the request would keep the cursor left by the last parsed page and
        // fetch from there.
        tagRequest.setCursor(0);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public JsonRequest<NetworkRequest, NovelTagBookResultData> createRequest() {
        return new JsonRequest<NetworkRequest, NovelTagBookResultData>() {
            @NonNull
            @Override
            public NetworkRequest getRequest() {
                return tagRequest;
            }

            @NonNull
            @Override
            public NovelTagBookResultData parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                NovelTagBookResultData pageInfo = new NovelTagBookResultData();
                pageInfo.parseJson(jsonObject);
                // Example: a response whose next cursor is 30 sets the request cursor to 30 and
                // rewrites its body, so the following page load sends cursor 30.
                tagRequest.setCursor(pageInfo.mNextCursor);
                return pageInfo;
            }
        };
    }

    /**
     * Optional; when it is never called, refresh only resets the cursor and does not scroll.
     */
    public void setRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
