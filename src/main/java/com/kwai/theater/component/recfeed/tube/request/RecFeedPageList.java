/*
 * Pages through a recommended tube feed. Each request carries a page cursor, the tube ids seen so
 * far and the tags the user picked. Each response advances the cursor, grows the id history, drops
 * items already shown and starts preloading the rest. The cursor and id set live on this object,
 * are reset together in beforeRefresh and are read by createRequest on the next load. Ad load
 * starts are reported through an observer registered in the constructor, and each kept ad item is
 * reported as loaded during dedup.
 */
package com.kwai.theater.component.recfeed.tube.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.preload.TubePreloadRequest;
import com.kwai.theater.component.base.preload.TubePreloadResultData;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.component.recfeed.tube.preload.TubePreloadUtil;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RecFeedPageList extends DataPageList<TubeInfo, RecFeedResultData> {
    private static final int P_COUNT = 30;
    private Networking<TubePreloadRequest, TubePreloadResultData> mNetworking;
    /**
     * Page number sent as pcursor. It starts at 1, advances only when a page returns items, and
     * returns to 1 on refresh.
     */
    private int mNextPcursor = 1;
    /**
     * Tube ids sent back as history. It is a set, so repeated ids take one slot, and its size is
     * capped by the server's historyLimitCount.
     */
    private Set<String> mHistoryTubeIdList = new HashSet<>();
    private RecFeedCallerContext mCallerContext;

    public RecFeedPageList(RecFeedCallerContext callerContext) {
        this.mCallerContext = callerContext;

        registerObserver(new PageListObserverAdapter() {
            @Override
            public void onStartLoading(boolean isRefresh, boolean isFirst) {
                super.onStartLoading(isRefresh, isFirst);
                ComponentsManager.get(SlideFeedAdComponent.class)
                        .reportAdLoadStart("TUBE_HOME_RECO", "");
            }
        });
    }

    /**
     * Keeps the items of newList that oldList does not contain, compared with TubeInfo equality,
     * in their original order. For example, old [A,B] and new [B,C] give [C]. Only kept items are
     * reported as ad loads. Repeats inside newList itself are not removed.
     */
    private List<TubeInfo> dedupTubeList(List<TubeInfo> oldList, List<TubeInfo> newList) {
        List<TubeInfo> resultList = new ArrayList<>();
        for (TubeInfo tubeInfo : newList) {
            if (!oldList.contains(tubeInfo)) {
                resultList.add(tubeInfo);
                reportAdLoadSuccess(tubeInfo);
            }
        }
        return resultList;
    }

    /**
     * Advances the cursor only when the page has items. After an empty page the next load asks for
     * the same page number again.
     */
    private void getNextPCursor(List<TubeInfo> tubeInfoList) {
        if (!ObjectUtil.isEmpty(tubeInfoList)) {
            mNextPcursor++;
        }
    }

    /**
     * 获取选中的标签
     */
    private List<SelectInfo> getSelectInfoList() {
        // Builds the filter from the tag groups in the caller page list's last parsed result. Each
        // group is copied with its name and id, and only its selected tags are kept. Groups with
        // no selected tag are left out. For example, a group with tags 1, 2 and 3 and a selection
        // of {2} becomes one group holding tag 2.
        List<SelectInfo> selectList = new ArrayList<>();
        if (mCallerContext.tagSelectedList.size() == 0) {
            return selectList;
        }
        for (SelectInfo selectInfo : mCallerContext.mPageList.getPageResultData().selectInfo) {
            SelectInfo tempSelectInfo = new SelectInfo();
            List<TagInfo> selectedTagInfoList = new ArrayList<>();
            boolean hasTagSelect = false;
            for (TagInfo tagInfo : selectInfo.tagInfoList) {
                if (mCallerContext.tagSelectedList.contains(tagInfo.id)) {
                    hasTagSelect = true;
                    selectedTagInfoList.add(tagInfo);
                }
            }
            if (hasTagSelect) {
                tempSelectInfo.selectName = selectInfo.selectName;
                tempSelectInfo.id = selectInfo.id;
                tempSelectInfo.tagInfoList = selectedTagInfoList;
                selectList.add(tempSelectInfo);
            }
        }
        return selectList;
    }

    private void reportAdLoadSuccess(TubeInfo tubeInfo) {
        if (TubeInfoHelper.isTubeIaaAd(tubeInfo)) {
            ComponentsManager.get(SlideFeedAdComponent.class)
                    .reportAdLoadSuccess("TUBE_HOME_RECO", tubeInfo);
        }
    }

    /**
     * Adds non-empty ids only while the set is below limitCount. For example, with a limit of 3, a
     * set of 2 and a page with X, Y, Z, only X is added. A limit of 0 adds nothing.
     */
    private void updateHistoryTubeIdList(List<TubeInfo> tubeInfoList, int limitCount) {
        if (!ObjectUtil.isEmpty(tubeInfoList)) {
            for (TubeInfo tubeInfo : tubeInfoList) {
                if (mHistoryTubeIdList.size() < limitCount) {
                    String tubeId = StringUtil.emptyIfNull(tubeInfo.tubeId);
                    if (!TextUtils.isEmpty(tubeId)) {
                        mHistoryTubeIdList.add(tubeId);
                    }
                }
            }
        }
    }

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
        // Resets both so a refresh asks for page 1 with no history.
        mNextPcursor = 1;
        mHistoryTubeIdList.clear();
    }

    @Override
    public Networking<IRequest, RecFeedResultData> onCreateRequest() {
        return new Networking<IRequest, RecFeedResultData>() {

            // Built once per Networking instance and shared by createRequest and parseData. This
            // way the request and the ad setup of parsed items use the same parameters.
            public final RecAdParam adParam = RecAdParam.obtain()
                    .setPageId(100026907L)
                    .setSubPageId(100140027L)
                    .setPosId(184344L);

            @Override
            @NonNull
            public IRequest createRequest() {
                TubeParam tubeParam = TubeParam.obtain()
                        .setPcursor(mNextPcursor)
                        .setRecommendType(1)
                        .setHistoryTubeIdList(new ArrayList<>(mHistoryTubeIdList))
                        .setTeenagerMode(KvUtils.isOpenTeenageMode())
                        .setSelectInfoList(getSelectInfoList());

                return new RecFeedRequest(tubeParam, adParam);
            }

            @Override
            @NonNull
            public RecFeedResultData parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                RecFeedResultData resultData = new RecFeedResultData(adParam);
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
    }

    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(
            RecFeedResultData newResponse, boolean isRefresh) {
        final List<TubeInfo> tubeInfoList = newResponse.tubeInfoList;
        // Cursor and history are updated from the full page before dedup, so ids of dropped
        // duplicates still enter the history.
        getNextPCursor(tubeInfoList);
        updateHistoryTubeIdList(tubeInfoList, newResponse.historyLimitCount);
        List<TubeInfo> resultList =
                dedupTubeList(mCallerContext.mPageList.getOriginItems(), tubeInfoList);
        // Preloading covers only the items that survived dedup.
        TubePreloadUtil.preload(resultList);
        return resultList;
    }

    @Override
    public boolean getHasMoreFromSuccess(RecFeedResultData newResponse) {
        return newResponse.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int code) {
        // After any error no more pages are requested.
        return false;
    }
}
