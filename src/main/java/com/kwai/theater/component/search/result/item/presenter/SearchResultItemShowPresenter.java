/*
 * Logs the show of a search result row once per item. The row root's visibility listener calls
 * reportShow when the row first becomes visible, and onBind also calls it straight away if the row
 * is already visible to the user. Flags kept on the DetailInfo and the TubeInfo stop repeated
 * binds or visibility events from logging twice. The listener is removed on unbind, so a recycled
 * view cannot report for an item it no longer shows.
 */
package com.kwai.theater.component.search.result.item.presenter;

import android.view.View;

import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemModel;
import com.kwai.theater.component.search.result.mvp.SearchResultModel;
import com.kwai.theater.component.search.result.utils.SearchResultUtils;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class SearchResultItemShowPresenter extends SearchResultItemModel {
    /**
     * Created once per presenter and attached again on every bind.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public final void onFirstVisible(View view) {
            SearchResultItemShowPresenter.this.onViewVisible(view);
        }
    };
    public DetailInfo detail;
    public KSLinearLayout rootLayout;
    public TubeInfo tubeInfo;

    private void onViewVisible(View view) {
        reportShow();
    }

    @Override
    public void onBind() {
        super.onBind();
        this.detail = this.holder.item;
        this.tubeInfo = DetailInfoHelper.getTubeInfo(this.detail);
        this.rootLayout.setViewVisibleListener(this.visibleListener);
        // Reports right away for a row that is already on screen when it is bound.
        if (this.rootLayout.isVisibleToUser()) {
            reportShow();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        this.rootLayout = (KSLinearLayout) findViewById(SearchIds.ITEM_ROOT);
    }

    @Override
    public void onUnbind() {
        // Clearing the listener keeps an unbound view from calling reportShow with this
        // presenter's old item.
        super.onUnbind();
        this.rootLayout.setViewVisibleListener((ViewVisibleListener) null);
    }

    public final void reportShow() {
        // The ad impression has its own once-only flag on TubeInfo and is checked before the
        // normal show flag.
        reportAdShow();
        DetailInfo detailInfo = this.detail;
        // The flag is set before logging and lives on the data object, so it holds across view
        // recycling and rebinding.
        if (!detailInfo.mHasReportLogShow) {
            detailInfo.mHasReportLogShow = true;
            SearchResultModel searchResultModel = this.holder.resultModel;
            // The page name depends on whether this is a tag landing page. The show index is
            // 1-based, so position 0 is logged as 1.
            ConanReporter.reportShow(ShowMetaData.obtain(this.detail).setPageName(this.holder.resultModel.pageParam.needOpenSearchTagResult ? "TUBE_CLASS_LANDING_PAGE" : "TUBE_SEARCH_RESULT").setPageParams(ConanLogExpParam.obtain().setKeyword(this.pageParam.mSearchWord).setPageSource(SearchResultUtils.getSearchPageSource(this.pageParam)).setModuleSource(SearchResultUtils.getSearchSourceName(this.pageParam)).build()).setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.detail).setShowIndex(this.holder.position + 1).setEnterAction("FEED").setBrowseType(SearchResultUtils.getStyleName(searchResultModel.singleColumn, searchResultModel.doubleColumn)).setTagName(this.tubeInfo.comprehensiveTagText).setTagType(String.valueOf(this.tubeInfo.comprehensiveTagType)).build()));
        }
    }

    public final void reportAdShow() {
        // Only ad tubes log an impression, sent with enter action "1" and the tubeId as the serial
        // id.
        if (TubeEpisodeHelper.isAdTube(this.tubeInfo)) {
            TubeInfo tubeInfo = this.tubeInfo;
            if (!tubeInfo.mHasReportAdLogShow) {
                tubeInfo.mHasReportAdLogShow = true;
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemImpression(TubeInfoHelper.getAdInfo2(tubeInfo)).setEnterAction("1").setExtData(AdLogExpParam.obtain().setSerialId(this.tubeInfo.tubeId).build()));
            }
        }
    }
}
