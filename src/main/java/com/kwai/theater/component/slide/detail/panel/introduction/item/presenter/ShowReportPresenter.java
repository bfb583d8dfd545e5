/*
 * Reports that an introduction-panel row was shown. onBind attaches a visibility listener to the
 * row container and also checks visibility right away. Either path calls reportShow. reportShow
 * first sends an ad show log for ad tubes, then a ConanReporter show event. Flags stored on the
 * TubeInfo itself limit each of these to one report per TubeInfo object, across rebinds.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.view.View;

import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroItem;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class ShowReportPresenter extends TubeIntroItem {

    public KSLinearLayout container;
    public TubeInfo tubeInfo;

    /**
     * Kept in a field so the same listener instance is installed on bind and removed on unbind.
     */
    public final ViewVisibleListener viewVisibleListener = view -> onViewVisible(view);

    private void onViewVisible(View view) {
        reportShow();
    }

    @Override
    public void onBind() {
        super.onBind();
        tubeInfo = holder.data;

        // Covers a container that is already visible at bind time, as well as one that becomes
        // visible later.
        container.setViewVisibleListener(viewVisibleListener);
        if (container.isViewVisible()) {
            reportShow();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        container = (KSLinearLayout) findViewById(SlideDetailResourceIds.ksad_container);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener stops a recycled row from reporting shows for data it no longer
        // holds.
        container.setViewVisibleListener(null);
    }

    public final void reportAdShow() {
        if (!TubeEpisodeHelper.isAdTube(tubeInfo)) {
            return;
        }

        // This flag is separate from mHasReportLogShow, so the ad log and the general show log are
        // deduplicated on their own.
        if (tubeInfo.mHasReportAdLogShow) {
            return;
        }
        tubeInfo.mHasReportAdLogShow = true;
        AdLogReporter.report(
                AdLogBuilder.showBuilder(TubeEpisodeHelper.getLogAdInfo(tubeInfo))
                        .setPosition("1")
                        .setParams(
                                AdLogParamsBuilder.create()
                                        .setTubeId(tubeInfo.tubeId)
                                        .build()));
    }

    public final void reportShow() {
        // Runs before the mHasReportLogShow check, so ad tubes still get their ad show log even
        // when the general show was already reported.
        reportAdShow();

        TubeInfo tubeInfo = holder.data;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;
        ShowMetaData metaData = ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setPageType(holder.isFullScreen ? "FULL" : "HALF")
                        .toJsonString())
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setKindId(holder.position + 1)
                        .setTubeInfo(holder.data)
                        .setCoverUrl("FEED")
                        .setSourceName(tubeInfo.comprehensiveTagText)
                        .setDuration(tubeInfo.comprehensiveTagType)
                        .setCoverUrl("FEED")
                        .toJsonString());

        ConanReporter.reportShow(metaData);
    }
}
