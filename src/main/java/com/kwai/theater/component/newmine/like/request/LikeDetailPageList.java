/*
 * Pages through the user's liked episodes, 15 per request. Each request sends a page cursor and
 * the last watch time of the final item received so far. getCurrentPageItemsFromResponse advances
 * both after every non-empty page, so the next createRequest continues from there. refresh resets
 * them to the first page. Whether more pages exist comes only from the response flag, and an error
 * reports no further pages.
 */
package com.kwai.theater.component.newmine.like.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.newmine.like.TubeLikeDetailParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeDetailPageList extends DataPageList<MineLikeEpisodeInfo, LikeDetailResultData> {
    /**
     * -1 means no item has been received yet; that value goes out with the first request.
     */
    private long mLastWatchTime = -1;
    /**
     * Grows by one per non-empty page: after two non-empty pages the next request asks for cursor
     * 3.
     */
    private int mNextPcursor = 1;
    private final TubeLikeDetailParam mTubeRequestParam;

    public LikeDetailPageList(TubeLikeDetailParam tubeParam) {
        this.mTubeRequestParam = tubeParam;
    }

    private void getLikeListLastWatch(List<MineLikeEpisodeInfo> list) {
        if (!ObjectUtil.isEmpty(list)) {
            // The last item's watch time marks where the next page should continue.
            this.mLastWatchTime = list.get(list.size() - 1).lastWatchTime;
        }
    }

    private void getNextPCursor(List<MineLikeEpisodeInfo> list) {
        if (!ObjectUtil.isEmpty(list)) {
            this.mNextPcursor++;
        }
    }

    @Override
    public Networking<IRequest, LikeDetailResultData> onCreateRequest() {
        return new Networking<IRequest, LikeDetailResultData>() {
            @Override
            @NonNull
            public IRequest createRequest() {
                // The fields are read when the request is built, so they reflect the latest page
                // processed.
                TubeParam tubeParam = TubeParam.obtain()
                        .setPcount(15)
                        .setPcursor(LikeDetailPageList.this.mNextPcursor)
                        .setLastWatchTime(LikeDetailPageList.this.mLastWatchTime);
                return new LikeDetailRequest(tubeParam);
            }

            @Override
            @NonNull
            public LikeDetailResultData parseData(String str) throws JSONException {
                JSONObject jSONObject = new JSONObject(str);
                LikeDetailResultData likeDetailResultData = new LikeDetailResultData();
                likeDetailResultData.parseJson(jSONObject);
                return likeDetailResultData;
            }
        };
    }

    @Override
    public void refresh() {
        // The page counter and mLastWatchTime are reset before super.refresh(), so the refresh
        // request asks for the first page again.
        this.mNextPcursor = 1;
        this.mLastWatchTime = -1;
        super.refresh();
    }

    @Override
    public boolean getHasMoreFromError(int i) {
        // After a failed load the list reports no further pages.
        return false;
    }

    @Override
    public List<MineLikeEpisodeInfo> getCurrentPageItemsFromResponse(LikeDetailResultData likeDetailResultData, boolean z) {
        List<MineLikeEpisodeInfo> list = likeDetailResultData.likeEpisodeInfos;
        // An empty page changes neither value, so the next request repeats the same cursor and
        // watch time.
        getLikeListLastWatch(list);
        getNextPCursor(list);
        return list;
    }

    @Override
    public boolean getHasMoreFromSuccess(LikeDetailResultData likeDetailResultData) {
        return likeDetailResultData.hasMore;
    }
}
