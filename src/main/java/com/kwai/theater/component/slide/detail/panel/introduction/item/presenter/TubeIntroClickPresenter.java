/*
 * Makes a whole introduction-panel row clickable, opening the tapped tube in SlideHomeActivity. A
 * click first drops fast double taps. It then refreshes the cached DetailInfo for the tube if the
 * cache holds a valid one. It starts the activity with the tube id, the episode to show first, ad
 * callback data, and a short list of this and the following tubes to load next. Last, it reports
 * the click as an ad click log for ad tubes and a ConanReporter play click.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.DetailManager;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideHomeActivity;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroItem;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class TubeIntroClickPresenter extends TubeIntroItem {

    public KSLinearLayout container;
    public TubeInfo tubeInfo;

    @Override
    public void onBind() {
        super.onBind();
        tubeInfo = holder.data;

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // This local shadows the field; both come from holder.data at bind time, and the
                // detail lookup below reads the field.
                TubeInfo tubeInfo = holder.data;
                DetailInfo detailInfo = DetailManager.getInstance().getDetailInfo(TubeIntroClickPresenter.this.tubeInfo.tubeId);
                // An invalid or missing cached DetailInfo is skipped rather than written back.
                if (DetailInfoHelper.isValid(detailInfo)) {
                    DetailManager.getInstance().updateDetailInfo(detailInfo);
                }

                SlideHomeActivity.start(getActivity(), SlideHomeParam.obtain()
                        .setClickSource(ClickSource.PANEL_DERAIL_RECO_COVER)
                        .setLoadMorePositionLimit(tubeInfo)
                        .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                        .setTubeId(tubeInfo.tubeId)
                        .setLoadMoreTubeList(buildLoadMoreTubeList())
                        .setSlideAdParam(SlideAdParam.obtain()
                                .setCallbackParam(AdInfoHelper.getCallbackParam(TubeEpisodeHelper.getFirstAdInfo(tubeInfo)))
                                .setBizContext(AdInfoHelper.getBizContext(TubeEpisodeHelper.getFirstAdInfo(tubeInfo)))));

                // Reporting happens after the activity is started, so a reporting failure here
                // cannot stop navigation.
                reportPlayClick();
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        container = (KSLinearLayout) findViewById(SlideDetailResourceIds.ksad_container);
    }

    /**
     * Builds at most five entries: the tapped tube first, then the next up to four rows from the
     * page list. For example, with holder.position 3 and six items, only indices 4 and 5 exist,
     * giving three entries.
     */
    public final List<LoadMoreTubeInfo> buildLoadMoreTubeList() {
        List<LoadMoreTubeInfo> loadMoreTubeInfos = new ArrayList<>();
        // 添加点击的第一个tube信息
        loadMoreTubeInfos.add(
                new LoadMoreTubeInfo(
                        holder.data.tubeId,
                        holder.data.totalEpisodeCount));

        // 添加后4个tube信息
        for (int i = 1; i < 5; i++) {
            TubeInfo tubeInfo = null;
            int targetPosition = holder.position + i;
            List<TubeInfo> pageList = holder.pageList.getItems();
            // Bounds check; positions past the end of the page list, or a null list, are skipped
            // instead of throwing.
            if (pageList != null && targetPosition >= 0 && targetPosition < pageList.size()) {
                tubeInfo = pageList.get(targetPosition);
            }
            // An entry equal, by LoadMoreTubeInfo.equals, to one already in the list is not added
            // again. The tapped tube is added without this check.
            if (tubeInfo != null
                    && !loadMoreTubeInfos.contains(
                    new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount))) {
                loadMoreTubeInfos.add(
                        new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
            }
        }
        return loadMoreTubeInfos;
    }

    /**
     * Unlike the show log, there is no once-only flag, so every accepted click on an ad tube sends
     * a click log.
     */
    public final void reportAdLog() {
        if (!TubeEpisodeHelper.isAdTube(tubeInfo)) {
            return;
        }
        AdLogReporter.report(
                AdLogBuilder.clickBuilder(TubeEpisodeHelper.getAdInfo(tubeInfo))
                        .setParams(
                                AdLogParamsBuilder.create()
                                        .setTubeId(tubeInfo.tubeId)
                                        .build()));
    }

    public final void reportPlayClick() {
        reportAdLog();

        TubeInfo tubeInfo = holder.data;
        // kindId is the 1-based row index. The tube name goes into the scheme-url slot, and the
        // tag type into the duration slot.
        ConanRequestParams elementParams = ConanRequestParams.create()
                .setTubeInfo(tubeInfo)
                .setKindId(holder.position + 1)
                .setCoverUrl("FEED")
                .setLlsid(tubeInfo.llsid)
                .setSchemeUrl(tubeInfo.name)
                .setSourceName(tubeInfo.comprehensiveTagText)
                .setDuration(tubeInfo.comprehensiveTagType);
        ClickMetaData metaData =
                ClickMetaData.obtain(tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL")
                        .setElementName("TUBE_PLAY_PHOTO")
                        .setElementParams(elementParams.toJsonString());

        metaData.setPageParams(ConanRequestParams.create()
                .setTubeInfo(tubeInfo)
                .setPageType(holder.isFullScreen ? "FULL" : "HALF")
                .toJsonString());
        ConanReporter.reportClick(metaData);
    }
}
