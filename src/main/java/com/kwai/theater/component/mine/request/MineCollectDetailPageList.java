/*
 * Serves a fixed preview of collected tubes as a cache-only page list. The constructor and
 * updateData keep at most the first nine items, set the look-more flag on the ninth and clear it
 * on the others. getCacheData wraps that held list in a new result object. isUsingCache returns
 * true and onCreateRequest builds no request.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.collect.MineCollectDetailResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

public class MineCollectDetailPageList extends DataPageList<TubeInfo, MineCollectDetailResultData> {
    private List<TubeInfo> mTubeInfos = new ArrayList<>();

    /**
     * The flag is written onto the caller's TubeInfo objects themselves, so those same instances
     * carry it wherever else they are used. Example: 12 items keep indices 0 to 8, and only index
     * 8 is flagged; 5 items are all kept and none is flagged.
     */
    public MineCollectDetailPageList(List<TubeInfo> data) {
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
     * Applies the same trimming as the constructor; clearing first keeps the held list at no more
     * than nine items across repeated calls.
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
    public MineCollectDetailResultData getCacheData(boolean isRefresh) {
        MineCollectDetailResultData contentResultData = new MineCollectDetailResultData();
        // Hands out the held list itself, so a later updateData also changes what an earlier
        // result object contains.
        contentResultData.tubes = mTubeInfos;
        return contentResultData;
    }

    @Override
    public boolean isUsingCache() {
        return true;
    }

    @Override
    public Networking<IRequest, MineCollectDetailResultData> onCreateRequest() {
        return null;
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(MineCollectDetailResultData collectDetailResultData, boolean isRefresh) {
        return collectDetailResultData.tubes;
    }
}
