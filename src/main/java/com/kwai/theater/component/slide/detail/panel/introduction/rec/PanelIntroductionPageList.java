/*
 * Loads pages of recommended tubes for a detail page's introduction panel, starting from the entry
 * DetailInfo. Each request carries the page cursor, the ids already seen, a category selection
 * built from the entry tube's tags, and the entry tube id. getCurrentPageItemsFromResponse then
 * advances the cursor, grows the seen-id set up to the server's limit, and drops items already
 * listed. As a result, the cursor and the history set link each response to the next request.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelIntroductionPageList extends DataPageList<TubeInfo, PanelResultData> {
    @NotNull
    private final DetailInfo mEnterTemplate;

    /**
     * Ids sent as history with every request; the constructor seeds it with the entry tube's id,
     * and it is only ever added to.
     */
    @NotNull
    private final Set<String> mHistoryTubeIdList;
    /**
     * Page cursor sent as pcursor; it starts at 1 and goes up by one after each response whose
     * list is non-empty.
     */
    private int mNextPcursor;

    public PanelIntroductionPageList(@NotNull DetailInfo mEnterTemplate) {
        this.mEnterTemplate = mEnterTemplate;
        this.mNextPcursor = 1;
        this.mHistoryTubeIdList = new HashSet();
        Set<String> set = this.mHistoryTubeIdList;
        String str = mEnterTemplate.tubeInfo.tubeId;
        set.add(str);
    }

    private final List<TubeInfo> dedupTubeList(List<? extends TubeInfo> existing, List<? extends TubeInfo> incoming) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(existing, incoming, this, PanelIntroductionPageList.class, "6");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (List) applyTwoRefs;
        }
        // Keep at most 9 new items that are not already in the list
        ArrayList<TubeInfo> result = new ArrayList();
        // Incoming order is kept; items already in existing (by equals) are skipped, and
        // everything after the ninth kept item is dropped. Example: 12 incoming with 2 already
        // listed keeps the first 9 of the 10 new ones.
        for (TubeInfo tubeInfo : incoming) {
            if (result.size() < 9 && !existing.contains(tubeInfo)) {
                result.add(tubeInfo);
            }
        }
        return CollectionsKt___CollectionsKt.T5(result);
    }

    private final void getNextPCursor(List<? extends TubeInfo> list) {
        // An empty page leaves the cursor unchanged, so the same page is asked for again.
        if (PatchProxy.applyVoidOneRefs(list, this, PanelIntroductionPageList.class, "4") || ObjectUtil.isEmpty(list)) {
            return;
        }
        this.mNextPcursor++;
    }

    private final List<SelectInfo> getSelectInfoList() {
        Object apply = PatchProxy.apply(this, PanelIntroductionPageList.class, "2");
        if (apply != PatchProxyResult.class) {
            return (List) apply;
        }
        ArrayList selectInfos = new ArrayList();
        // Builds a single SelectInfo with id 1 that holds one TagInfo per tag name of the entry
        // tube, in order; an empty tagList still yields the SelectInfo, with no tags.
        List<String> list = this.mEnterTemplate.tubeInfo.tagList;
        ArrayList tagInfos = new ArrayList();
        for (String str : list) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.name = str;
            tagInfos.add(tagInfo);
        }
        SelectInfo selectInfo = new SelectInfo();
        selectInfo.id = 1;
        selectInfo.selectName = "\u5206\u7c7b";
        selectInfo.tagInfoList = tagInfos;
        selectInfos.add(selectInfo);
        return selectInfos;
    }

    private final void updateHistoryTubeIdList(List<? extends TubeInfo> list, int limit) {
        if (PatchProxy.applyVoidObjectInt(PanelIntroductionPageList.class, "5", this, list, limit)) {
            return;
        }
        if (ObjectUtil.isEmpty(list)) {
            return;
        }
        for (TubeInfo tubeInfo : list) {
            // Size is checked before each add, so growth stops at limit; duplicates and ids empty
            // after emptyIfNull are not added. Example: with 3 ids stored and limit 5, at most 2
            // new ids go in.
            if (this.mHistoryTubeIdList.size() < limit) {
                String emptyIfNull = StringUtil.emptyIfNull(tubeInfo.tubeId);
                if (!TextUtils.isEmpty(emptyIfNull)) {
                    this.mHistoryTubeIdList.add(emptyIfNull);
                }
            }
        }
    }

    @Override
    @NotNull
    public Networking<IRequest, PanelResultData> onCreateRequest() {
        Object apply = PatchProxy.apply(this, PanelIntroductionPageList.class, "1");
        if (apply != PatchProxyResult.class) {
            return (Networking) apply;
        }
        return new Networking<IRequest, PanelResultData>() {

            @Override
            @NotNull
            public IRequest createRequest() {
                Object apply2 = PatchProxy.apply(this, PanelIntroductionPageList$onCreateRequest$1.class, "2");
                if (apply2 != PatchProxyResult.class) {
                    return (IRequest) apply2;
                }
                // The history set is copied into a new ArrayList here, so ids added to the set
                // later do not change this list.
                TubeParam recommendTubeId = TubeParam.obtain().setPcursor(PanelIntroductionPageList.this.mNextPcursor).setRecommendType(3).setHistoryTubeIdList(new ArrayList(PanelIntroductionPageList.this.mHistoryTubeIdList)).setSelectInfoList(PanelIntroductionPageList.this.getSelectInfoList()).setRecommendTubeId(PanelIntroductionPageList.this.mEnterTemplate.tubeInfo.tubeId);
                return new DetailPageRecRequest(recommendTubeId);
            }

            @Override
            @NotNull
            public PanelResultData parseData(@NotNull String dataBody) throws JSONException {
                Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, PanelIntroductionPageList$onCreateRequest$1.class, "1");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (PanelResultData) applyOneRefs;
                }
                // A body that is not valid JSON makes the JSONObject constructor throw
                // JSONException, which goes on to the caller.
                JSONObject jsonObject = new JSONObject(dataBody);
                PanelResultData panelResultData = new PanelResultData();
                panelResultData.parseJson(jsonObject);
                return panelResultData;
            }
        };
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        return false;
    }

    @Override
    @NotNull
    public List<TubeInfo> getCurrentPageItemsFromResponse(@Nullable PanelResultData panelResultData, boolean refresh) {
        Object applyObjectBoolean = PatchProxy.applyObjectBoolean(PanelIntroductionPageList.class, "3", this, panelResultData, refresh);
        if (applyObjectBoolean != PatchProxyResult.class) {
            return (List) applyObjectBoolean;
        }
        // A null response yields an empty page and leaves the cursor and history as they were.
        if (panelResultData == null) {
            return new ArrayList();
        }
        List<TubeInfo> tubeInfoList = panelResultData.tubeInfoList;
        // Cursor and history are updated from the raw server list before deduplication, so ids of
        // items dropped by dedupTubeList are still recorded, up to the limit.
        getNextPCursor(tubeInfoList);
        updateHistoryTubeIdList(tubeInfoList, panelResultData.historyLimitCount);
        List<TubeInfo> originItems = getOriginItems();
        return dedupTubeList(originItems, tubeInfoList);
    }
}
