/*
 * Pages through the user's liked episodes from the server. Each request asks for 15 items, using a
 * page cursor and the lastWatchTime of the last item received. After every successful page,
 * getCurrentPageItemsFromResponse updates both values so the next request continues from there.
 * beforeRefresh resets them so a refresh starts again from the first page. Whether more pages
 * exist comes from the response's hasMore, and any error ends paging.
 */
package com.kwai.theater.component.like.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.like.TubeLikeDetailParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeDetailPageList extends DataPageList<LikeEpisodeInfo, LikeDetailResultData> {

    /**
     * Page cursor sent with each request. It starts at 1 and grows by one for each non-empty page.
     */
    private int mNextPcursor = 1;
    /**
     * -1 until a non-empty page has arrived, and again after a refresh.
     */
    private long mLastWatchTime = -1;
    private final TubeLikeDetailParam mTubeRequestParam;

    public LikeDetailPageList(TubeLikeDetailParam tubeRequestParam) {
        mTubeRequestParam = tubeRequestParam;
    }

    private void getLikeListLastWatch(@NonNull List<LikeEpisodeInfo> likeEpisodeInfos) {
        if (!ObjectUtil.isEmpty(likeEpisodeInfos)) {
            // Takes the last item's time. An empty page keeps the previous value, so a retry sends
            // the same cursor.
            mLastWatchTime = likeEpisodeInfos.get(likeEpisodeInfos.size() - 1).lastWatchTime;
        }
    }

    private void getNextPCursor(@NonNull List<LikeEpisodeInfo> likeEpisodeInfos) {
        if (!ObjectUtil.isEmpty(likeEpisodeInfos)) {
            // Example: the first request sends 1, a non-empty reply makes it 2, and the next load
            // sends pcursor 2. An empty page leaves it unchanged.
            mNextPcursor++;
        }
    }

    @Override
    public Networking<IRequest, LikeDetailResultData> onCreateRequest() {

        return new Networking<IRequest, LikeDetailResultData>() {

            @NonNull
            @Override
            public IRequest createRequest() {
                // Both cursor fields are read when the request is built, so they reflect the most
                // recently received page.
                TubeParam tubeParam = TubeParam.obtain()
                        .setPcount(15)
                        .setPcursor(mNextPcursor)
                        .setLastWatchTime(mLastWatchTime);
                return new LikeDetailRequest(tubeParam);
            }

            @NonNull
            @Override
            public LikeDetailResultData parseData(String json) throws JSONException {
                // A body that is not valid JSON throws JSONException here instead of yielding
                // empty data.
                JSONObject jsonObject = new JSONObject(json);
                LikeDetailResultData resultData = new LikeDetailResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }

        };
    }

    @Override
    public void beforeRefresh() {
        mNextPcursor = 1;
        mLastWatchTime = -1;
    }

    @Override
    public List<LikeEpisodeInfo> getCurrentPageItemsFromResponse(LikeDetailResultData responseData, boolean isRefresh) {
        List<LikeEpisodeInfo> data = responseData.likeEpisodeInfos;
        // Both cursors are advanced from this page before its items are handed back, ready for the
        // next request.
        getLikeListLastWatch(data);
        getNextPCursor(data);
        return data;
    }

    @Override
    public boolean getHasMoreFromSuccess(LikeDetailResultData responseData) {
        return responseData.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any failed load reports no more pages, so paging stops instead of retrying
        // automatically.
        return false;
    }
}
