/*
 * Serves a fixed preview of watch-history tubes as a cache-only page list. The constructor and
 * updateData copy up to nine items from the given list, mark the ninth so it shows a look-more
 * entry and unmark the rest. getCacheData wraps that list in a fresh HistoryTubeDetailResultData.
 * Caching is always on and onCreateRequest returns no Networking.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.history.HistoryTubeDetailResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

public class MineHistoryTubeDetailPageList extends DataPageList<TubeInfo, HistoryTubeDetailResultData> {
    private List<TubeInfo> mTubeInfos = new ArrayList<>();

    /**
     * The flag is set on the passed-in TubeInfo instances, not on copies. Example: with 10 items,
     * indices 0 to 8 are kept and only index 8 is flagged; with 9 items, index 8 is flagged as
     * well.
     */
    public MineHistoryTubeDetailPageList(List<TubeInfo> data) {
        mTubeInfos.clear();
        int size = data.size();
        if (data.size() > 9) {
            size = 9;
        }
        for (int i = 0; i < size; i++) {
            TubeInfo tubeInfo = data.get(i);
            if (i == 8) {
                tubeInfo.mShowLookMoreItem = true;
            }else {
                tubeInfo.mShowLookMoreItem = false;
            }
            mTubeInfos.add(tubeInfo);
        }
    }

    /**
     * Clears and refills the held list using the same nine-item rule as the constructor.
     */
    public void updateData(List<TubeInfo> data) {
        mTubeInfos.clear();
        int size = data.size();
        if (data.size() > 9) {
            size = 9;
        }
        for (int i = 0; i < size; i++) {
            TubeInfo tubeInfo = data.get(i);
            if (i == 8) {
                tubeInfo.mShowLookMoreItem = true;
            }else {
                tubeInfo.mShowLookMoreItem = false;
            }
            mTubeInfos.add(tubeInfo);
        }
    }

    @Override
    public HistoryTubeDetailResultData getCacheData(boolean isRefresh) {
        HistoryTubeDetailResultData tubeDetailResultData = new HistoryTubeDetailResultData();
        // The result refers to the held list itself, so a later updateData changes its contents as
        // well.
        tubeDetailResultData.tubeInfoList = mTubeInfos;
        return tubeDetailResultData;
    }

    @Override
    public boolean isUsingCache() {
        return true;
    }

    @Override
    public Networking<IRequest, HistoryTubeDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(HistoryTubeDetailResultData collectDetailResultData, boolean isRefresh) {
        return collectDetailResultData.tubeInfoList;
    }
}
