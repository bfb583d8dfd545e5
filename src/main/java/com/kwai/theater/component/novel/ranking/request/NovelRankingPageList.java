/*
 * Pages through one book ranking board, thirty books per fetch, using a server cursor. Each fetch
 * builds a BookParam from the gender, category and board type fields plus the current cursor, and
 * sends it through NovelRankingBookRequest. The reply is parsed into NovelRankingResultData, and
 * parsing also stores the server's next cursor so the following fetch continues from there. A
 * refresh sets the cursor back to 0 and scrolls the attached list to the top. The base
 * DataPageList takes the books and the has-more flag from each parsed result.
 */
package com.kwai.theater.component.novel.ranking.request;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.request.novel.BoardParam;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelRankingPageList extends DataPageList<Book, NovelRankingResultData> {

    /**
     * Page size, sent as BookParam.count on every request.
     */
    public static final int PCOUNT = 30;

    private int mGender;
    private long mCategoryId;
    private int mBoardType;
    /**
     * Cursor for the next request. It is 0 for the first page, and parseData overwrites it with
     * the server's value after each reply.
     */
    private int mNextCursor;
    private String rankingName;
    private RecyclerView mRecyclerView;


    public NovelRankingPageList(int gender, long categoryId, int boardType) {
        if (PatchProxy.isSupport(NovelRankingPageList.class)
                && PatchProxy.applyVoidThreeRefs(gender,
                categoryId, boardType, this, NovelRankingPageList.class, "1")) {
            return;
        }
        mGender = gender;
        mCategoryId = categoryId;
        mBoardType = boardType;
    }

    @Override
    public void beforeRefresh() {
        if (PatchProxy.applyVoid(this, NovelRankingPageList.class, "3")) {
            return;
        }
        super.beforeRefresh();
        // Runs after the base refresh step so that the refreshed request asks for the first page
        // rather than continuing from the old cursor.
        mNextCursor = 0;
        // The list is null until setRecyclerView is called, and in that case only the cursor is
        // reset.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public Networking<IRequest, NovelRankingResultData> onCreateRequest() {
        Object result = PatchProxy.apply(this, NovelRankingPageList.class, "2");
        if (result != PatchProxyResult.class) {
            return (Networking) result;
        }
        return new Networking<IRequest, NovelRankingResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                BookParam bookParam = new BookParam();
                bookParam.gender = mGender;
                bookParam.count = PCOUNT;
                // The cursor is read when the request is built, so the value written by the
                // previous parseData decides which page this request asks for.
                bookParam.cursor = mNextCursor;

                BoardParam boardParam = new BoardParam();
                boardParam.boardType = mBoardType;
                boardParam.categoryId = mCategoryId;

                bookParam.boardParam = boardParam;
                return new NovelRankingBookRequest(bookParam);
            }

            @NonNull
            @Override
            public NovelRankingResultData parseData(String response) throws JSONException {
                Object result = PatchProxy.applyOneRefs(response, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (NovelRankingResultData) result;
                }
                JSONObject jsonObject = new JSONObject(response);
                NovelRankingResultData ranking = new NovelRankingResultData();
                ranking.parseJson(jsonObject);
                // Storing the cursor while parsing is what moves paging forward. Example: a reply
                // with nextCursor 30 makes the next createRequest send cursor 30.
                mNextCursor = ranking.mNextCursor;
                return ranking;
            }
        };
    }

    @Override
    public List<Book> getCurrentPageItemsFromResponse(NovelRankingResultData response, boolean isRefresh) {
        return response.mBooks;
    }

    @Override
    public boolean getHasMoreFromSuccess(NovelRankingResultData response) {
        return response.mHasMore;
    }

    @Override
    public boolean getHasMoreFromError(int currentCount) {
        // After a failed load no further pages are reported, however many items are already held.
        return false;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void updateRankingName(String name) {
        this.rankingName = name;
    }

    /**
     * Changes only the board type used by later requests. It neither resets the cursor nor reloads
     * by itself.
     */
    public void updateType(int type) {
        this.mBoardType = type;
    }
}
