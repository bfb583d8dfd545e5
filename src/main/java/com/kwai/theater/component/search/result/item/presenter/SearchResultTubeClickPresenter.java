/*
 * Handles a tap on a search result row. It opens the tube's slide detail page together with a
 * short list of following tubes, then logs the click and, for ad tubes, an ad click. Each bind
 * attaches a new SafeClickListener wrapping this presenter to the row root. onClick then runs
 * openDetail, reportClick and reportAdClick in that order, all using the fields set by the latest
 * bind.
 */
package com.kwai.theater.component.search.result.item.presenter;

import android.app.Activity;
import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemModel;
import com.kwai.theater.component.search.result.utils.SearchResultUtils;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTubeClickPresenter extends SearchResultItemModel implements View.OnClickListener {
    public TubeInfo tubeInfo;
    public DetailInfo detail;
    public KSLinearLayout rootLayout;

    @Override
    public void onBind() {
        super.onBind();
        this.detail = this.holder.item;
        this.tubeInfo = DetailInfoHelper.getTubeInfo(this.detail);
        // A fresh listener is set on each bind and replaces the one from the previous item on this
        // view.
        this.rootLayout.setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onInit() {
        super.onInit();
        this.rootLayout = (KSLinearLayout) findViewById(SearchIds.ITEM_ROOT);
    }

    public final void openDetail() {
        SlideDetailComponent detailPanelApi = ComponentManager.getComponent(SlideDetailComponent.class);
        // The search monitor records the click before the component lookup is checked.
        SearchMonitor.reportSearchResultClickAction(this.pageParam.mSearchWord, this.tubeInfo.name);
        if (detailPanelApi != null) {
            Activity currentActivity = getActivity();
            // The click source depends on two flags: tag landing versus plain search, and single
            // versus double column. The episode from the search hit is shown first when
            // isValidEpisodeNum accepts it; otherwise the tube's watchEpisodeNum is used.
            SlideHomeParam firstShowEpisodeNum = SlideHomeParam.obtain().setClickSource(this.pageParam.needOpenSearchTagResult ? (this.resultModel.singleColumn ? ClickSource.SEARCH_CLASSIFICATION_SINGLE : ClickSource.SEARCH_CLASSIFICATION_DOUBLE) : (this.resultModel.singleColumn ? ClickSource.SEARCH_RESULT_SINGLE : ClickSource.SEARCH_RESULT_DOUBLE)).setLoadMorePositionLimit(this.tubeInfo).setFirstShowEpisodeNum(TubeEpisodeHelper.isValidEpisodeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(this.detail), this.tubeInfo) ? DetailInfoHelper.getPhotoInfoEpisodeNumber(this.detail) : this.tubeInfo.watchEpisodeNum);
            // Nothing opens when the slide detail component is not registered, but the
            // performance log above has already been written.
            detailPanelApi.openTubeSlidePage(currentActivity, firstShowEpisodeNum.setLoadMoreTubeList(buildLoadMoreTubeList()).setTubeId(this.tubeInfo.tubeId).setExcitingClipsList(this.tubeInfo.excitingClipsList).setSlideAdParam(SlideAdParam.obtain().setCallbackParam(AdInfo2Helper.getCallbackParam(TubeEpisodeHelper.getAd(this.tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeEpisodeHelper.getAd(this.tubeInfo)))));
        }
    }

    // The clicked tube followed by up to four of the next items in the list
    public final List<LoadMoreTubeInfo> buildLoadMoreTubeList() {
        ArrayList loadMoreTubeList = new ArrayList();
        List<DetailInfo> items = this.holder.adapter.getList();
        loadMoreTubeList.add(new LoadMoreTubeInfo(this.tubeInfo.tubeId, this.tubeInfo.totalEpisodeCount));
        // Offsets 1 to 4 after the clicked row. At position 10 this checks positions 11 to 14,
        // skipping any past the end of the list.
        for (int i = 1; i < 5; i++) {
            int itemPosition = this.holder.position + i;
            TubeInfo nextTubeInfo = null;
            // A null adapter list or an out-of-range position leaves nextTubeInfo null, and that
            // slot is skipped.
            if (!(items == null || itemPosition < 0 || itemPosition >= items.size())) {
                DetailInfo detailInfo = items.get(itemPosition);
                if (!(detailInfo == null || DetailInfoHelper.isValidData(detailInfo))) {
                    nextTubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
                }
            }
            if (nextTubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(nextTubeInfo.tubeId, nextTubeInfo.totalEpisodeCount);
                // Duplicates are removed with contains, which relies on LoadMoreTubeInfo's equals.
                // A tube listed twice nearby therefore appears only once.
                if (!loadMoreTubeList.contains(loadMoreTubeInfo)) {
                    loadMoreTubeList.add(loadMoreTubeInfo);
                }
            }
        }
        return loadMoreTubeList;
    }

    public final void reportClick() {
        // contains is checked before add, so "finished" is true only the first time this llsid is
        // clicked within this result model.
        boolean contains = this.resultModel.playedLlsids.contains(this.detail.llsid);
        this.resultModel.playedLlsids.add(this.detail.llsid);
        // Page name and 1-based show index follow the same rules as the show log, with the element
        // name TUBE_PLAY_PHOTO.
        ConanReporter.report(ClickMetaData.obtain(this.detail).setPageName(this.holder.resultModel.pageParam.needOpenSearchTagResult ? "TUBE_CLASS_LANDING_PAGE" : "TUBE_SEARCH_RESULT").setPageParams(ConanLogExpParam.obtain().setKeyword(this.pageParam.mSearchWord).setPageSource(SearchResultUtils.getSearchPageSource(this.pageParam)).setModuleSource(SearchResultUtils.getSearchSourceName(this.pageParam)).build()).setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.detail).setShowIndex(this.holder.position + 1).setEnterAction("FEED").setFinished(!contains).setBrowseType(SearchResultUtils.getStyleName(this.resultModel.singleColumn, this.resultModel.doubleColumn)).setTagName(this.tubeInfo.comprehensiveTagText).setTagType(String.valueOf(this.tubeInfo.comprehensiveTagType)).build()));
    }

    public final void reportAdClick() {
        // There is no once-only flag here, unlike the impression, so each click on an ad tube logs
        // an ad click.
        if (TubeEpisodeHelper.isAdTube(this.tubeInfo)) {
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(TubeInfoHelper.getAdInfo2(this.tubeInfo)).setExtData(AdLogExpParam.obtain().setSerialId(this.tubeInfo.tubeId).build()));
        }
    }

    @Override
    public void onClick(View view) {
        // The detail page is opened first. Both logs are written afterwards, whether or not the
        // page could be opened.
        openDetail();
        reportClick();
        reportAdClick();
    }
}
