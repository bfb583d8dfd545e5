/*
 * Reports that a hot-drama row was shown once its root becomes visible. onCreate finds the
 * KSRelativeLayout root. onBind reports at once if the root is already visible, or else registers
 * the visibility listener, and onUnbind clears that listener. The once-only flags live on the
 * TubeInfo itself, so a tube already reported stays reported when its row is rebound, as long as
 * the same TubeInfo object comes back.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.HotTubeItem;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class HotTubeShowPresenter extends Presenter {
    public KSRelativeLayout rootLayout;
    public TubeInfo tubeInfo;
    /**
     * Every visibility callback goes through reportShow, whose flags on the tube drop repeats.
     */
    public final ViewVisibleListener visibleListener = view -> onViewVisible(view);

    private void onViewVisible(View view){
        reportShow();
    }

    @Override
    @CallSuper
    public void onBind() {
        tubeInfo = ((HotTubeItem) getCallerContext()).data;
        if (tubeInfo == null) {
            return;
        }

        if (rootLayout.isViewVisible()) {
            reportShow();
        } else {
            rootLayout.setViewVisibleListener(visibleListener);
        }
    }

    @Override
    public void onCreate() {
        rootLayout = (KSRelativeLayout) findViewById(SearchIds.tube_item_root);
    }

    @Override
    @CallSuper
    public void onUnbind() {
        rootLayout.setViewVisibleListener(null);
    }

    public final void reportShow() {
        // The ad show check runs before the general guard, so ad and general shows are tracked by
        // separate flags and neither one blocks the other.
        reportAdShow();

        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        // Set before sending, so a repeated visibility callback or a rebind sees the flag and
        // returns.
        tubeInfo.mHasReportLogShow = true;

        ConanReporter.reportShow(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setKindId(((HotTubeItem) getCallerContext()).position + 1)
                        .setCoverUrl("FEED")
                        .setTabName2(((HotTubeItem) getCallerContext()).type == 3 ? "HOT_PLAY" : "HOT_SEARCH")
                        .toJsonString())
        );
    }

    public final void reportAdShow() {
        if (!TubeEpisodeHelper.isAdTube(this.tubeInfo)) {
            return;
        }
        // Non-ad tubes and tubes already logged return early; otherwise the flag is set first and
        // one ad show log is built from the tube's ad info and tube id.
        if (tubeInfo.mHasReportAdLogShow) {
            return;
        }
        tubeInfo.mHasReportAdLogShow = true;

        AdLogReporter.report(
                AdLogBuilder.forShow(TubeEpisodeHelper.getAdInfo(this.tubeInfo))
                        .setSource("1")
                        .setParams(
                                AdLogParamsBuilder.create()
                                        .setTubeId(tubeInfo.tubeId)
                                        .build()
                        )
        );
    }
}
