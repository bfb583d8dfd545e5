/*
 * Pages through the user's collected tubes, 15 per request, for a list that can refresh and load
 * more. Two fields carry state between calls: a page cursor and the last item's lastWatchTime.
 * Each request reads both fields when it is built, and each response updates them before returning
 * only the items not already listed. Calling refresh resets both fields, and an error ends paging.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短剧收藏详情PageList
 */
public class CollectDetailPageList extends DataPageList<TubeInfo, CollectDetailResultData> {
    /**
     * Page cursor sent with each request; starts at 1 and goes up by one after each non-empty
     * page.
     */
    private int mNextPcursor = 1;
    /**
     * The lastWatchTime of the last item of the latest non-empty page, sent as the start time; -1
     * before any page.
     */
    private long mLastWatchTime = -1;

    private final TubeCollectDetailParam mTubeRequestParam;

    public CollectDetailPageList(TubeCollectDetailParam param) {
        this.mTubeRequestParam = param;
    }

    @Override
    public Networking<IRequest, CollectDetailResultData> onCreateRequest() {
        return new Networking<IRequest, CollectDetailResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                // The fields are read when the request is built, so values set by the previous
                // response shape this request.
                TubeParam param = TubeParam.obtain().setPcount(15)
                        .setPcursor(mNextPcursor)
                        .setStartTime(mLastWatchTime);
                return new CollectDetailRequest(param);
            }

            @NonNull
            @Override
            public CollectDetailResultData parseData(String data) throws JSONException {
                JSONObject rawData = new JSONObject(data);
                CollectDetailResultData result = new CollectDetailResultData();
                result.parseJson(rawData);
                return result;
            }
        };
    }

    @Override
    public void refresh() {
        // The cursor and last-watch time are reset before super.refresh(), so a refresh asks for
        // the first page again.
        mNextPcursor = 1;
        mLastWatchTime = -1;
        super.refresh();
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(CollectDetailResultData response, boolean append) {
        List<TubeInfo> items = response.tubes;
        getCollectLastWatch(items);
        getNextPCursor(items);
        return dedupTubeList(getOriginItems(), items);
    }

    @Override
    public boolean getHasMoreFromSuccess(CollectDetailResultData response) {
        return response.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int code) {
        // Any error code ends paging.
        return false;
    }

    /**
     * 去重,已经添加过了不添加到列表里
     */
    private List<TubeInfo> dedupTubeList(List<TubeInfo> oldTubeList, List<TubeInfo> newTubeList) {
        List<TubeInfo> data = new ArrayList<>();
        for (TubeInfo info : newTubeList) {
            // contains relies on TubeInfo.equals; e.g. if the old list holds A and B and the page
            // holds B and C, only C is returned.
            if (!oldTubeList.contains(info)) {
                data.add(info);
            }
        }
        return data;
    }

    private void getNextPCursor(List<TubeInfo> tubes) {
        if (!ObjectUtil.isEmpty(tubes)) {
            mNextPcursor++;
        }
    }

    private void getCollectLastWatch(List<TubeInfo> tubes) {
        if (!ObjectUtil.isEmpty(tubes)) {
            // If a page ends with an item whose time is 500, the next request starts at 500.
            mLastWatchTime = tubes.get(tubes.size() - 1).lastWatchTime;
        }
    }
}
