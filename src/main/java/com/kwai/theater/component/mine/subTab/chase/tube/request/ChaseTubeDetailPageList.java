/*
 * Pages through the user's collected tubes from the favorite-list endpoint, 15 per request,
 * filtered by a content type chosen once from the page name. Each request is built from the
 * current cursor and last-watch time, and each response advances those two fields from its items,
 * so the next request continues where the last one stopped. Selection filters from the shared view
 * model are attached when present, and items already in the list are dropped. A refresh resets the
 * cursor to 1 and the start time to -1.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaseTubeDetailPageList extends DataPageList<TubeInfo, CollectDetailResultData> {
    /**
     * Page number for the next request; it starts at 1 and goes up by one after each non-empty
     * page.
     */
    private int mNextPcursor;
    /**
     * lastWatchTime of the final item of the most recent non-empty page, sent as the start time;
     * it is -1 before the first page.
     */
    private long mLastWatchTime;
    private ChaseDetailParam mDetailParam;
    private SelectViewModel mSelectViewModel;
    private int queryContentType;

    public ChaseTubeDetailPageList(ChaseDetailParam detailParam, SelectViewModel selectViewModel) {
        this.mNextPcursor = 1;
        this.mLastWatchTime = -1;
        this.queryContentType = 0;
        this.mDetailParam = detailParam;
        this.mSelectViewModel = selectViewModel;
        // Maps the page name to a content type: ALL_COLLECT gives 0, TUBE_COLLECT_TUBE gives 1,
        // ANIME_COLLECT gives 2, and any other name keeps 0; detailParam must not be null.
        if ("ALL_COLLECT".equals(mDetailParam.pageName)) {
            this.queryContentType = 0;
        } else if ("TUBE_COLLECT_TUBE".equals(mDetailParam.pageName)) {
            this.queryContentType = 1;
        } else if ("ANIME_COLLECT".equals(mDetailParam.pageName)) {
            this.queryContentType = 2;
        }
    }

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
        mLastWatchTime = -1;
        mNextPcursor = 1;
    }

    @Override
    public Networking<IRequest, CollectDetailResultData> onCreateRequest() {
        return new Networking<IRequest, CollectDetailResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                // The fields are read when the request is built, so they must already reflect the
                // last page. For example, the first load sends cursor 1 and start -1; if that
                // page's last item has lastWatchTime T, the next load sends cursor 2 and start T.
                TubeParam param = TubeParam.obtain()
                        .setPcount(15)
                        .setPcursor(mNextPcursor)
                        .setStartTime(mLastWatchTime)
                        .setTubeContentType(queryContentType);
                appendCurSelectInfoList(param);
                return new CollectDetailRequest(param);
            }

            @NonNull
            @Override
            public CollectDetailResultData parseData(String data) throws JSONException {
                // A body that is not a JSON object throws here; decryption and item parsing happen
                // inside parseJson.
                JSONObject jsonObject = new JSONObject(data);

                CollectDetailResultData resultData = new CollectDetailResultData();
                resultData.parseJson(jsonObject);

                return resultData;
            }
        };
    }

    private void appendCurSelectInfoList(TubeParam param) {
        MineSelectOwner chaseOwner = mSelectViewModel.getChaseSelectOwner();
        // Select info is set only when an owner exists and its list is non-empty; otherwise the
        // param carries none.
        if (chaseOwner != null) {
            List<SelectInfo> selectInfos = chaseOwner.getQuerySelectInfo();
            if (!ObjectUtil.isEmpty(selectInfos)) {
                param.setSelectInfoList(selectInfos);
            }
        }
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(CollectDetailResultData response, boolean isRefresh) {
        List<TubeInfo> tubeInfoList = response.tubes;
        // Cursor state is updated from the raw page before dedup, so a page whose items were all
        // loaded already still advances the cursor.
        getCollectLastWatch(tubeInfoList);
        getNextPCursor(tubeInfoList);
        return dedupTubeList(getOriginItems(), tubeInfoList);

    }

    private List<TubeInfo> dedupTubeList(List<TubeInfo> originItems, List<TubeInfo> tubeInfoList) {
        List<TubeInfo> result = new ArrayList<>();
        // Relies on TubeInfo equality through contains; for example, loaded [A, B] and page [B, C]
        // yield [C].
        for (TubeInfo tubeInfo : tubeInfoList) {
            if (!originItems.contains(tubeInfo)) {
                result.add(tubeInfo);
            }
        }
        return result;
    }

    private void getNextPCursor(List<TubeInfo> tubeInfoList) {
        if (!ObjectUtil.isEmpty(tubeInfoList)) {
            mNextPcursor++;
        }
    }

    private void getCollectLastWatch(List<TubeInfo> tubeInfoList) {
        if (!ObjectUtil.isEmpty(tubeInfoList)) {
            mLastWatchTime = tubeInfoList.get(tubeInfoList.size() - 1).lastWatchTime;
        }
    }

    @Override
    public boolean getHasMoreFromSuccess(CollectDetailResultData response) {
        return response.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any failed request reports that no further pages exist.
        return false;
    }
}
