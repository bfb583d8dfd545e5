/*
 * Loads the recommended tube feed page by page. Each request carries the current page number, the
 * tube ids collected so far as history, the content mode and the tag filters selected on tubeMvp.
 * When a page arrives, parseItems advances the page number only if the page is non-empty and
 * records returned tube ids up to the response's history limit. It then drops tubes already held
 * by tubeMvp.pageList, reports ad updates for the new ones and preloads them. pageIndex and
 * selectedTagIds are shared between this response path and createRequest, which reads them when a
 * request is built; refresh resets both.
 */
package com.kwai.theater.component.recfeed.tube.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.feedAd.FeedAdView;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.recfeed.tube.mvp.TubeFeedView;
import com.kwai.theater.component.recfeed.tube.preload.TubePreloader;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeFeedPageList extends BasePageList<TubeInfo, RecFeedResultData> {
    /**
     * Next page to request; starts at 1 and is set back to 1 by refresh.
     */
    public int pageIndex = 1;

    /**
     * Holds returned tube ids as strings, not tag ids; they are sent as history ids and capped by
     * collectTubeIds.
     */
    public final Set<String> selectedTagIds = new HashSet<>();
    public TubeFeedView tubeMvp;

    public TubeFeedPageList(TubeFeedView tubeMvp) {
        this.tubeMvp = tubeMvp;
        // Every load start, whether a refresh or a next page, reports an ad event under the
        // "TUBE_HOME_RECO" key.
        addListener(
                new PageListListenerAdapter() {
                    @Override
                    public void onStartLoading(boolean isRefresh, boolean isFirstLoad) {
                        super.onStartLoading(isRefresh, isFirstLoad);
                        ComponentManager.getComponent(FeedAdView.class)
                                .reportAdEvent("TUBE_HOME_RECO", "");
                    }
                });
    }

    /**
     * 从请求结果中取出新的剧集列表
     *
     * @param baseResultData 回调的请求数据
     */
    @Override
    public List<TubeInfo> parseItems(RecFeedResultData baseResultData, boolean isRefresh) {
        // The page number and history are updated from the raw list before filtering, so tubes
        // that are already shown still advance paging and enter the history.
        final List<TubeInfo> tubeInfoList = baseResultData.tubeInfoList;
        //请求的页码 +1
        increasePageIndex(tubeInfoList);
        //暂存 tubeId
        collectTubeIds(tubeInfoList, baseResultData.historyLimitCount);
        // Only the filtered list is returned and preloaded, so items already held are not added
        // twice.
        List<TubeInfo> filterList = filterNewItems(tubeMvp.pageList.getOriginItems(), tubeInfoList);

        //预加载
        TubePreloader.preloadTubes(filterList);
        return filterList;
    }

    /**
     * @return 是否有更多
     */
    @Override
    public boolean hasMore(RecFeedResultData baseResultData) {
        return baseResultData.hasMore;
    }

    /**
     * Always false, so no page number gets a paging indicator.
     */
    @Override
    public boolean shouldShowPaging(int page) {
        return false;
    }

    /**
     * 创建推荐剧列表的请求
     */
    @Override
    public NetworkRequest2<NetworkRequest, RecFeedResultData> createRequestHandler() {

        // The ad parameter object is built once per handler and passed both to each request and to
        // each parsed result, so results carry the same ad ids that were sent.
        return new NetworkRequest2<NetworkRequest, RecFeedResultData>() {

            // 推荐剧广告参数
            public final RecAdParam adParam =
                    RecAdParam.obtain()
                            .setPageId(100026907L)
                            .setSubPageId(100140027L)
                            .setPosId(184344L);

            /**
             * 请求服务端接口数据
             * @return 请求数据
             */
            @NonNull
            @Override
            public NetworkRequest createRequest() {
                //网络请求参数对象
                TubeParam tubeParam =
                        TubeParam.create()
                                .setPage(pageIndex) //页码
                                .setCount(1)
                                .setHistoryIds(new ArrayList<>(selectedTagIds)) //缓存的tubeId
                                .setContentMode(AppUtils.getContentMode())
                                .setSelectInfo(buildSelectedInfoList()); //选择的tag信息集合

                // Page, history and selection are read here, when the request is created, so
                // changes made by parseItems or refresh apply to the next request; the history set
                // is copied into a new list.
                return new TubeFeedRequest(tubeParam, adParam);
            }

            /**
             * 数据解析
             */
            @NonNull
            @Override
            public RecFeedResultData parseData(String json) throws JSONException {
                // A malformed body throws JSONException out of parseData instead of giving an
                // empty result.
                JSONObject jsonObject = new JSONObject(json);
                RecFeedResultData resultData = new RecFeedResultData(adParam);
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
    }

    /** 刷新 */
    @Override
    public void refresh() {
        super.refresh();
        // After this, the next createRequest asks for page 1 with an empty history list.
        pageIndex = 1;
        selectedTagIds.clear();
    }

    /**
     * 页码加一
     */
    public final void increasePageIndex(List<TubeInfo> list) {
        // An empty page leaves pageIndex unchanged, so the next load asks for the same page again.
        if (!CollectionUtils3.isEmpty(list)) {
            ++pageIndex;
        }
    }

    /**
     * 按已选中的标签构建筛选条件
     */
    public final List<SelectInfo> buildSelectedInfoList() {
        final List<SelectInfo> selectedInfoList = new ArrayList<>();

        // With nothing selected the filter list is empty and the last result is not read.
        if (tubeMvp.pageIndexes.size() == 0) {
            return selectedInfoList;
        }

        //选择的标签集合
        for (SelectInfo selectInfo : tubeMvp.pageList.getLastResult().selectInfo) {
            // Each group from the last result is copied with only the tags whose id is in
            // tubeMvp.pageIndexes, and groups with no match are left out. Example: group A with
            // tags 1, 2 and 3 and pageIndexes {2} yields one entry with A's id and name and only
            // tag 2.
            SelectInfo selectInfoTemp = new SelectInfo();
            List<TagInfo> tagInfoListTemp = new ArrayList<>();
            boolean hasTag = false;
            //在每个 selectInfoTemp 中设置满足条件的 TagInfo
            for (TagInfo tagInfo : selectInfo.tagInfoList) {
                if (tubeMvp.pageIndexes.contains(tagInfo.id)) {
                    hasTag = true;
                    tagInfoListTemp.add(tagInfo);
                }
            }

            if (hasTag) {
                selectInfoTemp.selectName = selectInfo.selectName;
                selectInfoTemp.id = selectInfo.id;
                selectInfoTemp.tagInfoList = tagInfoListTemp;
                selectedInfoList.add(selectInfoTemp);
            }
        }

        return selectedInfoList;
    }

    /**
     * 过滤出页面上还没有的新数据，并对新数据执行上报
     */
    public final List<TubeInfo> filterNewItems(
            List<TubeInfo> originItems, List<TubeInfo> newTubeInfoList) {
        final List<TubeInfo> filterList = new ArrayList<>();
        for (TubeInfo info : newTubeInfoList) {
            // Membership uses TubeInfo.equals against originItems only, so a tube repeated within
            // the new list is kept each time.
            if (!originItems.contains(info)) {
                filterList.add(info);
                //有新数据 上报
                reportTubeExposure(info);
            }
        }
        return filterList;
    }

    public final void reportTubeExposure(TubeInfo tubeInfo) {
        // Only tubes for which TubeEpisodeHelper.hasAd is true are passed to the feed ad
        // component.
        if (TubeEpisodeHelper.hasAd(tubeInfo)) {
            ComponentManager.getComponent(FeedAdView.class)
                    .updateTubeAd("TUBE_HOME_RECO", tubeInfo);
        }
    }

    /**
     * 记录返回的 tubeId，最多保留 historyLimitCount 个
     */
    public final void collectTubeIds(List<TubeInfo> tubeInfoList, int historyLimitCount) {
        if (!CollectionUtils3.isEmpty(tubeInfoList)) {
            for (final TubeInfo tubeInfo : tubeInfoList) {
                // The size check runs for each tube, so adding stops once the set reaches
                // historyLimitCount, and a limit of 0 or less adds nothing. Example: limit 3, two
                // ids held, four new distinct ids: only the first is added. An id already in the
                // set does not grow it, so later tubes are still tried.
                if (selectedTagIds.size() < historyLimitCount) {
                    String tagId = StringUtils2.valueOf(tubeInfo.tubeId);
                    // Tubes whose id converts to an empty string are skipped.
                    if (!TextUtils.isEmpty(tagId)) {
                        selectedTagIds.add(tagId);
                    }
                }
            }
        }
    }
}
