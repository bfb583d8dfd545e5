/*
 * Logs exposure for a hot tube item, plus an ad exposure when the tube is an ad. onBind reports
 * right away if the root layout is visible, and otherwise registers visibleListener to report once
 * it becomes visible; onUnbind removes the listener. The once-only flags live on the TubeInfo
 * itself, not on the presenter. So a tube is logged only once while the same TubeInfo object is
 * reused, even across rebinds and scrolling.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.HotTubeModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class HotTubeReportPresenter extends Presenter {
    public KSRelativeLayout rootLayout;
    public TubeInfo tubeInfo;
    public final ViewVisibleListener visibleListener = view -> onViewVisible(view);

    private void onViewVisible(View view) {
        reportShow();
    }

    public final void reportAdShow() {
        if (!TubeHelper.isAdTube(this.tubeInfo)) {
            return;
        }
        TubeInfo tubeInfo = this.tubeInfo;
        // The ad flag is separate from mHasReportLogShow, so ad exposures and regular exposures
        // are each deduplicated on their own.
        if (tubeInfo.mHasReportAdLogShow) {
            return;
        }
        tubeInfo.mHasReportAdLogShow = true;
        AdLogReporter.report(AdLogBuilder.createAction10(TubeHelper.getAdInfo(tubeInfo)).setEnterAction("1").setExtData(AdLogParamsBuilder.create().setContent(this.tubeInfo.tubeId).toJsonString()));
    }

    public final void reportShow() {
        // The ad check runs before the regular check, so an ad tube whose regular show is already
        // logged can still send its ad show once.
        reportAdShow();
        TubeInfo tubeInfo = this.tubeInfo;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;
        // These are the same fields as the click log: position 0 is sent as 1 through setHeight,
        // and rankType 3 selects HOT_PLAY.
        ConanReporter.reportShow(ShowMetaData.obtain(tubeInfo).setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanParams.create().fromTubeInfo(this.tubeInfo).setHeight(((HotTubeModel) getCallerContext()).position + 1).setPageSource("FEED").setSourceType(((HotTubeModel) getCallerContext()).rankType == 3 ? "HOT_PLAY" : "HOT_SEARCH").toJsonString()));
    }

    @Override
    @CallSuper
    public void onBind() {
        TubeInfo tubeInfo = ((HotTubeModel) getCallerContext()).data;
        this.tubeInfo = tubeInfo;
        if (tubeInfo == null) {
            return;
        }
        if (this.rootLayout.isViewVisible()) {
            reportShow();
        } else {
            this.rootLayout.setViewVisibleListener(this.visibleListener);
        }
    }

    @Override
    public void onCreate() {
        this.rootLayout = (KSRelativeLayout) findViewById(SearchIds.search_hot_tube_root);
    }

    @Override
    @CallSuper
    public void onUnbind() {
        this.rootLayout.setViewVisibleListener(null);
    }
}
