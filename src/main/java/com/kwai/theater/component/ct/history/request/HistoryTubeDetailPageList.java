/*
 * Pages the watch history from the server and keeps group titles on its items. Each request sends
 * a page size of 15, the counter mNextPcursor and the last loaded item's lastWatchTime, and can
 * ask for favorites only. Every path that changes items (page parsing, full replace, load
 * completion, local addAll and removeAll) runs computeTimeTitle, so the first item of the today,
 * yesterday and earlier groups carries a title type. refresh resets the counter to 1 before the
 * base class reloads.
 */
package com.kwai.theater.component.ct.history.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.ct.pagelist.DataPageList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 历史界面分页维护类 */
public class HistoryTubeDetailPageList
        extends DataPageList<TubeInfo, HistoryTubeDetailResultData> {
    /**
     * When true, requests ask for favorites only; set it through setShowOnlyCollect before the
     * next request is built.
     */
    private boolean mShowOnlyCollect = false;

    /**
     * 用于下一页的加载
     */
    private int mNextPcursor = 1;

    /**
     * 根据条目时间作为依据计算title显示：今天、昨天、更早各自的第一条显示title
     */
    private void computeTimeTitle(List<TubeInfo> items) {
        // Title types written are 1 for today, 2 for yesterday, -1 for earlier and 0 for no title.
        // The flags are local, so groups are judged only within the list passed in: for today,
        // today, yesterday the types become 1, 0, 2.
        boolean hasToday = false;
        boolean hasYesterday = false;
        boolean hasEarlier = false;
        for (TubeInfo tubeInfo : items) {
            // Cleared first so an item that used to head a group loses its title when another item
            // now heads it.
            tubeInfo.mHistoryTimeTileType = 0;
            int daysAgo = TimeUtil.compareTargetTimeMills(tubeInfo.lastWatchTime);
            if (daysAgo == 0 && !hasToday) {
                // 今天
                hasToday = true;
                tubeInfo.mHistoryTimeTileType = 1;
            } else if (daysAgo == -1 && !hasYesterday) {
                // 昨天
                hasYesterday = true;
                tubeInfo.mHistoryTimeTileType = 2;
            } else if (daysAgo < -1 && !hasEarlier) {
                // 更早
                hasEarlier = true;
                tubeInfo.mHistoryTimeTileType = -1;
            }
        }
    }

    /**
     * 更新下一页的pcursor
     */
    private void getNextPCursor(List<TubeInfo> tubeInfoList) {
        // 有数据才需要更新 pcursor
        if (!ObjectUtil.isEmpty(tubeInfoList)) {
            // Advances once per nonempty page: the first request sends 1, and after it returns
            // items the next sends 2; an empty page keeps the value, so the same page is asked for
            // again.
            mNextPcursor++;
        }
    }

    @Override
    public void addAll(List<TubeInfo> newList) {
        if (newList != null && newList.size() > 0) {
            // Each item goes to index 0 after any equal item (by TubeInfo equals) is removed, so
            // the batch lands reversed on top: adding [A, B] to [C] gives [B, A, C].
            for (TubeInfo tubeInfo : newList) {
                boolean exist = mItems.contains(tubeInfo);
                if (exist) {
                    // 目标元素在列表中存在时，先移除，避免重复
                    mItems.remove(tubeInfo);
                }
                // 新的元素都加在顶部
                mItems.add(0, tubeInfo);
            }
            // Recomputed over the whole list because moved items can change which item heads each
            // group.
            computeTimeTitle(mItems);
            // 整体进行通知刷新
            mNotifyManager.notifyDataChanged(false);
        }
    }

    @Override
    public void afterLoadCompleted(List<TubeInfo> newList) {
        computeTimeTitle(newList);
        super.afterLoadCompleted(newList);
    }

    @Override
    public void allNewList(List<TubeInfo> newList) {
        computeTimeTitle(newList);
        super.allNewList(newList);
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(HistoryTubeDetailResultData response,
                                                          boolean isEmpty) {
        List<TubeInfo> newerTubeInfoList = response.tubeInfoList;

        // Titles here are marked within this page alone, before the base class takes it; the
        // cursor is advanced as a side effect of parsing.
        computeTimeTitle(newerTubeInfoList);
        getNextPCursor(newerTubeInfoList);
        return newerTubeInfoList;
    }

    @Override
    public boolean getHasMoreFromSuccess(HistoryTubeDetailResultData response) {
        return response.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // A failed page ends paging, so no further load-more follows an error.
        return false;
    }

    @Override
    public Networking<IRequest, HistoryTubeDetailResultData> onCreateRequest() {
        return new Networking<IRequest, HistoryTubeDetailResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                long currentTm = System.currentTimeMillis();
                long lastWatchTime = currentTm;
                if (mItems.size() > 0) {
                    // 如果不是第一页，取最后一条的观看时间进行翻页处理
                    lastWatchTime = mItems.get(mItems.size() - 1).lastWatchTime;
                }

                TubeParam tubeParam = TubeParam.obtain()
                        .setPcount(15)
                        .setPcursor(mNextPcursor)
                        .setLastWatchTime(lastWatchTime)
                        .setFavorite(mShowOnlyCollect);
                return new TubeHistoryDetailRequest(tubeParam);
            }

            @NonNull
            @Override
            public HistoryTubeDetailResultData parseData(String data) throws JSONException {
                JSONObject rawData = new JSONObject(data);
                HistoryTubeDetailResultData resultData = new HistoryTubeDetailResultData();
                resultData.parseJson(rawData);
                return resultData;
            }
        };
    }

    /**
     * 重置pcursor
     */
    @Override
    public void refresh() {
        // Reset before super.refresh so the refresh request starts again from page 1.
        mNextPcursor = 1;
        super.refresh();
    }

    /**
     * 删除条目后, 更新所有title
     */
    @Override
    public boolean removeAll(List<TubeInfo> deleteItems) {
        // Matching uses TubeInfo equals, so the items passed must be equal to items already in the
        // list.
        boolean result = mItems.removeAll(deleteItems);
        if (result) {
            // 有删除才进行刷新
            computeTimeTitle(mItems);
            mNotifyManager.notifyDataChanged(false);
        }
        return result;
    }

    public void setShowOnlyCollect(boolean showOnlyCollect) {
        mShowOnlyCollect = showOnlyCollect;
    }
}
