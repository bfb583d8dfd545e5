/*
 * Wires a recommended-feed tube card so that a tap opens the detail page and sends two reports.
 * onInitView finds the container, and onBind stores the bound TubeInfo and installs the click
 * listener. The listener ignores fast repeat taps and shows the detail panel. It then opens the
 * detail page with the tapped tube plus up to four following feed items to load more, and finally
 * calls reportAdLog and reportElementClick. reportAdLog reads the tubeInfo field set in onBind,
 * while the other steps reread holder.data.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter;

import android.view.View;

import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.iaa.IaaTubeHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class TubeItemPresenter extends TubeItemBasePresenter {
    /**
     * Refreshed on every onBind; reportAdLog reads it, so it must not be used before the first
     * bind.
     */
    public TubeInfo tubeInfo;
    /**
     * Found in onInitView and dereferenced in onBind, so onInitView has to run first.
     */
    public KSLinearLayout container;

    @Override
    public void onBind() {
        super.onBind();
        tubeInfo = this.holder.data;
        // Setting a listener replaces the previous one, so a recycled view that is rebound never
        // keeps a listener from its old bind.
        container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drops taps that ViewUtils2 treats as a fast repeat, so a double tap
                        // opens the page and reports only once.
                        if (ViewUtils2.isFastDoubleClick()) {
                            return;
                        }

                        // Rereads holder.data at click time, so the page opens for whatever item
                        // is bound when the tap lands.
                        final TubeInfo tubeInfo = holder.data;
                        DetailPanelApi detailPanelApi =
                                ComponentManager.getComponent(DetailPanelApi.class);

                        detailPanelApi.showDetailPagePanel(tubeInfo.tubeId, -1);
                        // The slide ad parameters come from the tube's ad: whether it counts as
                        // FormIaa, its callback parameter and its business context.
                        detailPanelApi.openDetailPage(
                                getActivity(),
                                SlideHomeParam.obtain()
                                        .setClickSource(ClickSource.REC_FEED)
                                        .setLoadMorePositionLimit(tubeInfo)
                                        .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                                        .setTubeId(tubeInfo.tubeId)
                                        .setLoadMoreTubeList(buildLoadMoreTubeInfos())
                                        .setSlideAdParam(
                                                SlideAdParam.obtain()
                                                        .setFormIAAAd(
                                                                TubeEpisodeHelper.isFormIaaAd(
                                                                        tubeInfo))
                                                        .setCallbackParam(
                                                                AdInfoHelper.getCallbackParam(
                                                                        TubeEpisodeHelper.getAd(
                                                                                tubeInfo)))
                                                        .setBizContext(
                                                                AdInfoHelper.getBizContext(
                                                                        TubeEpisodeHelper.getAd(
                                                                                tubeInfo)))));
                        // Both reports run after the page is opened; the ad log is skipped for
                        // tubes that are not ads, while the element click is always sent.
                        reportAdLog();
                        reportElementClick();
                    }
                });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The cast requires the container view to be a KSLinearLayout; any other view type throws
        // ClassCastException here.
        container = (KSLinearLayout) findViewById(FeedResIds.tubeItemContainer);
    }

    /**
     * Builds the list the detail page pages through: the current tube first, then the tubes at the
     * next four feed positions. For example, an item bound at position 3 in a six-item list adds
     * positions 4 and 5 only, giving three entries.
     */
    public final List<LoadMoreTubeInfo> buildLoadMoreTubeInfos() {
        List<LoadMoreTubeInfo> loadMoreTubeInfoList = new ArrayList<>();
        loadMoreTubeInfoList.add(
                new LoadMoreTubeInfo(this.holder.data.tubeId, this.holder.data.totalEpisodeCount));
        // i runs from 1 to 4, so at most five entries come back, counting the current tube.
        for (int i = 1; i < 5; i++) {
            TubeInfo tubeInfo = null;
            int nextPos = this.holder.position + i;
            List<TubeInfo> actualList = this.holder.dataSource.getItems();
            // A null item list or a position past the end is skipped instead of failing, so cards
            // near the end of the feed yield a shorter list.
            if (actualList != null && nextPos >= 0 && nextPos < actualList.size()) {
                tubeInfo = actualList.get(nextPos);
            }
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo =
                        new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                // Skips entries that LoadMoreTubeInfo's equals finds already present, so a tube
                // repeated in the feed appears once.
                if (!loadMoreTubeInfoList.contains(loadMoreTubeInfo)) {
                    loadMoreTubeInfoList.add(loadMoreTubeInfo);
                }
            }
        }
        return loadMoreTubeInfoList;
    }

    public final void reportAdLog() {
        // Only ad tubes are logged, and an ad that is also an IAA tube sends an extra IAA report.
        if (!TubeEpisodeHelper.isAd(tubeInfo)) {
            return;
        }
        AdLogReporter.report(
                AdLogBuilder.of(TubeEpisodeHelper.getAdInfo(tubeInfo))
                        .setType(18)
                        .setParams(
                                AdLogParamsBuilder.newBuilder()
                                        .setTubeId(tubeInfo.tubeId)
                                        .build()));
        if (TubeEpisodeHelper.isIaaTube(tubeInfo)) {
            IaaTubeHelper.reportIaa(tubeInfo);
        }
    }

    public final void reportElementClick() {
        final TubeInfo tubeInfo = holder.data;
        // Packs the tube, its llsid, name, tag text and tag type, and the holder's report lists
        // into the element params. The kind id is one-based, so the card at position 0 reports 1.
        ConanRequestParams conanRequestParams =
                ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setKindId(this.holder.position + 1)
                        .setCoverUrl("FEED")
                        .setLlsid(tubeInfo.llsid)
                        .setSchemeUrl(tubeInfo.name)
                        .setIndexList(this.holder.pageIndexes)
                        .setCategoryNames(this.holder.pageTags)
                        .setNextUrl(this.holder.sceneTypes)
                        .setMediaTitle(this.holder.pageParams)
                        .setIdList(this.holder.sourceTypes)
                        .setSourceTag(this.holder.sourceParams)
                        .setTagIds(this.holder.styleTypes)
                        .setTagValues(this.holder.styleParams)
                        .setCategoryIds(this.holder.adTypes)
                        .setPageTags2(this.holder.adParams)
                        .setSourceName(tubeInfo.comprehensiveTagText)
                        .setDuration(tubeInfo.comprehensiveTagType);
        // The report is sent under fixed page and element names, with the params above serialised
        // to JSON.
        ConanReporter.report(
                ClickMetaData.obtain(tubeInfo)
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_PLAY_PHOTO")
                        .setElementParams(conanRequestParams.toJsonString()));
    }
}
