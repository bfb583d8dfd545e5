/*
 * Pages through watch history from TubeHistoryDetailRequest, asking for 15 items per request. Each
 * request carries a page cursor and the lastWatchTime of the last loaded item, or the current time
 * when nothing is loaded. It also carries a content type derived from the page name and any
 * selection held by the history select owner. The cursor starts at 1, advances only when a page
 * returns items, and goes back to 1 before each refresh. The response's hasMore flag decides
 * whether another page is fetched, and an error stops paging.
 */
package com.kwai.theater.component.mine.subTab.history;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.history.request.TubeHistoryDetailRequest;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTubeDetailPageList extends DataPageList<TubeInfo, HistoryTubeDetailResultData> {
    private HistoryDetailParam mDetailParam;
    /**
     * One-based page cursor for the next request; getNextPCursor advances it and beforeRefresh
     * resets it.
     */
    private int mNextPcursor;
    /**
     * Content-type code sent with each request: 0 for ALL_HISTORY and for any unmatched page name,
     * 1 for TUBE_HISTORY, 2 for ANIME_HISTORY.
     */
    private int queryContentType;
    private SelectViewModel mSelectViewModel;

    public HistoryTubeDetailPageList(HistoryDetailParam historyDetailParam, SelectViewModel selectViewModel) {
        if (PatchProxy.applyVoidTwoRefs(historyDetailParam, selectViewModel, this, HistoryTubeDetailPageList.class, "1")) {
            return;
        }
        // Defaults are set before the page-name check, so an unmatched name keeps cursor 1 and
        // type 0.
        this.mNextPcursor = 1;
        this.queryContentType = 0;
        this.mDetailParam = historyDetailParam;
        this.mSelectViewModel = selectViewModel;
        if ("ALL_HISTORY".equals(historyDetailParam.pageName)) {
            this.queryContentType = 0;
        } else if ("TUBE_HISTORY".equals(historyDetailParam.pageName)) {
            this.queryContentType = 1;
        } else if ("ANIME_HISTORY".equals(historyDetailParam.pageName)) {
            this.queryContentType = 2;
        }
    }

    private void appendCurSelectInfoList(TubeParam tubeParam) {
        MineSelectOwner historySelectOwner;
        List<SelectInfo> querySelectInfo;
        // Leaves tubeParam without a selection list when there is no history select owner or its
        // query selection is empty.
        if (PatchProxy.applyVoidOneRefs(tubeParam, this, HistoryTubeDetailPageList.class, "4") || (historySelectOwner = this.mSelectViewModel.getHistorySelectOwner()) == null || ObjectUtil.isEmpty(querySelectInfo = historySelectOwner.getQuerySelectInfo())) {
            return;
        }
        tubeParam.setSelectInfoList(querySelectInfo);
    }

    private void getNextPCursor(List<TubeInfo> list) {
        // A page counts as consumed only when it had items. For example, pages returning 15, 15
        // and 0 items move the cursor from 1 to 2, then to 3, and leave it at 3.
        if (!PatchProxy.applyVoidOneRefs(list, this, HistoryTubeDetailPageList.class, "6") && !ObjectUtil.isEmpty(list)) {
            this.mNextPcursor++;
        }
    }

    @Override
    public void beforeRefresh() {
        if (PatchProxy.applyVoid(this, HistoryTubeDetailPageList.class, "2")) {
            return;
        }
        super.beforeRefresh();
        // Reset after super.beforeRefresh so the refresh request sends pcursor 1.
        this.mNextPcursor = 1;
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(@NonNull HistoryTubeDetailResultData historyTubeDetailResultData, boolean firstPage) {
        Object result = PatchProxy.applyObjectBoolean(HistoryTubeDetailPageList.class, "5", this, historyTubeDetailResultData, firstPage);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<TubeInfo> list = historyTubeDetailResultData.tubeInfoList;
        // The cursor advances here, while the response is read, so the next createRequest sends
        // the following page number.
        getNextPCursor(list);
        return list;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        return false;
    }

    @Override
    public boolean getHasMoreFromSuccess(@NonNull HistoryTubeDetailResultData historyTubeDetailResultData) {
        // Paging continues only while the response reports hasMore.
        return historyTubeDetailResultData.hasMore;
    }

    @Override
    @NonNull
    public Networking<IRequest, HistoryTubeDetailResultData> onCreateRequest() {
        Object result = PatchProxy.apply(this, HistoryTubeDetailPageList.class, "3");
        return result != PatchProxyResult.class ? (Networking) result : new Networking<IRequest, HistoryTubeDetailResultData>() {
            @Override
            @NonNull
            public HistoryTubeDetailResultData parseData(String str) throws JSONException {
                Object applyOneRefs = PatchProxy.applyOneRefs(str, this, getClass(), "1");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (HistoryTubeDetailResultData) applyOneRefs;
                }
                // Malformed text throws JSONException; HistoryTubeDetailResultData.parseJson fills
                // the fields.
                JSONObject jSONObject = new JSONObject(str);
                HistoryTubeDetailResultData historyTubeDetailResultData = new HistoryTubeDetailResultData();
                historyTubeDetailResultData.parseJson(jSONObject);
                return historyTubeDetailResultData;
            }

            @Override
            @NonNull
            public IRequest createRequest() {
                Object apply2 = PatchProxy.apply(this, getClass(), "2");
                if (apply2 != PatchProxyResult.class) {
                    return (IRequest) apply2;
                }
                // Continue from the last watched item, or from now on the first page.
                long currentTimeMillis = System.currentTimeMillis();
                if (HistoryTubeDetailPageList.this.mItems.size() > 0) {
                    // Example: when the last loaded item has lastWatchTime T, the next request
                    // sends T instead of the current time, together with the advanced cursor.
                    currentTimeMillis = HistoryTubeDetailPageList.this.mItems.get(HistoryTubeDetailPageList.this.mItems.size() - 1).lastWatchTime;
                }
                // Each request asks for 15 items with favorite set to false; the content type
                // comes from the constructor's page-name mapping.
                TubeParam tubeParam = TubeParam.obtain().setPcount(15).setPcursor(HistoryTubeDetailPageList.this.mNextPcursor).setLastWatchTime(currentTimeMillis).setTubeContentType(HistoryTubeDetailPageList.this.queryContentType).setFavorite(false);
                // Selection from the history select owner is attached only when it is present.
                HistoryTubeDetailPageList.this.appendCurSelectInfoList(tubeParam);
                return new TubeHistoryDetailRequest(tubeParam);
            }
        };
    }
}
