/*
 * Loads a tube watch history page by page from the network, 15 items per request, using a page
 * cursor and the last watch time of the final loaded item. Every page, and the whole list after
 * local removes or inserts, goes through computeTimeTitle, which tags the first item of each day
 * group so the list can show a header there. beforeRefresh resets the cursor, and each non-empty
 * page advances it. setShowOnlyCollect switches later requests to favorites only.
 */
package com.kwai.theater.component.base.history.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTubeDetailPageList extends DataPageList<TubeInfo, HistoryTubeDetailResultData> {

    /**
     * Starts at 1, is reset by beforeRefresh and grows by one only in getNextPCursor.
     */
    private int mNextPcursor = 1;
    private boolean mShowOnlyCollect = false;

    @Override
    public void beforeRefresh() {
        // The cursor resets before the refresh loads, so the refreshed request starts again from
        // page 1.
        mNextPcursor = 1;
    }

    @Override
    public void allNewList(List<TubeInfo> newList) {
        computeTimeTitle(newList);
        super.allNewList(newList);
    }

    @Override
    public Networking<IRequest, HistoryTubeDetailResultData> onCreateRequest() {
        return new Networking<IRequest, HistoryTubeDetailResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                long currentTime = System.currentTimeMillis();

                // With nothing loaded yet the request anchors on the current time; otherwise it
                // uses the last item's watch time, so a list ending with an item watched at T asks
                // for what comes after T.
                long lastTime = currentTime;
                if (mItems.size() > 0) {
                    lastTime = mItems.get(mItems.size() - 1).lastWatchTime;
                }

                TubeParam tubeParam = TubeParam.obtain().setPcount(15).setPcursor(mNextPcursor).setLastWatchTime(lastTime)
                        .setFavorite(mShowOnlyCollect);
                return new TubeHistoryDetailRequest(tubeParam);
            }

            @NonNull
            @Override
            public HistoryTubeDetailResultData parseData(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                HistoryTubeDetailResultData resultData = new HistoryTubeDetailResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(HistoryTubeDetailResultData response, boolean isFromCache) {
        List<TubeInfo> result = response.tubeInfoList;
        computeTimeTitle(result);
        // This runs after computeTimeTitle and only counts the page, so an empty page leaves the
        // cursor where it was.
        getNextPCursor(result);
        return result;
    }

    @Override
    public boolean getHasMoreFromSuccess(HistoryTubeDetailResultData response) {
        return response.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any request error ends paging.
        return false;
    }

    private void getNextPCursor(List<TubeInfo> result) {
        if (!ObjectUtil.isEmpty(result)) {
            mNextPcursor++;
        }
    }

    /**
     * The flags are local, so each call tags the first item per group within the list given, in
     * list order. Items whose compare results are 0, 0, -1, -3, -5 get types 1, 0, 2, -1, 0. Every
     * item is first reset to 0, so old tags do not survive a recompute.
     */
    private void computeTimeTitle(List<TubeInfo> data) {
        boolean isHasTodayTitle = false;
        boolean isHasYesTitle = false;
        boolean isHasOldTitle = false;
        for (TubeInfo tubeInfo : data) {
            tubeInfo.mHistoryTimeTileType = 0;
            int compareTarget = TimeUtil.compareTargetTimeMills(tubeInfo.lastWatchTime);
            if (compareTarget == 0 && !isHasTodayTitle) {
                isHasTodayTitle = true;
                tubeInfo.mHistoryTimeTileType = 1;
                continue;
            }
            if (compareTarget == -1 && !isHasYesTitle) {
                isHasYesTitle = true;
                tubeInfo.mHistoryTimeTileType = 2;
            } else if (compareTarget < -1 && !isHasOldTitle) {
                isHasOldTitle = true;
                tubeInfo.mHistoryTimeTileType = -1;
            }
        }
    }

    @Override
    public void afterLoadCompleted(List<TubeInfo> newList) {
        computeTimeTitle(newList);
        super.afterLoadCompleted(newList);
    }

    @Override
    public boolean removeAll(List<TubeInfo> deleteItemList) {
        // Titles are recomputed and listeners told only when something was actually removed.
        boolean deleteResult = this.mItems.removeAll(deleteItemList);
        if (deleteResult) {
            computeTimeTitle(this.mItems);
            this.mNotifyManager.notifyDataChanged(false);
        }
        return deleteResult;
    }

    @Override
    public void addAll(List<TubeInfo> collectList) {
        if (collectList != null && collectList.size() > 0) {
            for (TubeInfo item : collectList) {
                // An item already present is moved rather than duplicated. Each item goes to index
                // 0, so the last one ends up first: [A,B] plus [B,C] gives [B,A] then [C,B,A].
                if (this.mItems.contains(item)) {
                    this.mItems.remove(item);
                }
                this.mItems.add(0, item);
            }
            computeTimeTitle(this.mItems);
            this.mNotifyManager.notifyDataChanged(false);
        }
    }

    /**
     * Only read in createRequest, so the change applies from the next request onward.
     */
    public void setShowOnlyCollect(boolean showOnlyCollect) {
        this.mShowOnlyCollect = showOnlyCollect;
    }
}
