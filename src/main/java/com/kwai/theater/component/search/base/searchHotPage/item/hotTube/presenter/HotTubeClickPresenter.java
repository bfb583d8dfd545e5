/*
 * Makes a hot-drama row clickable. On bind it takes the TubeInfo from the item holder and attaches
 * a listener. Each click posts a HotTubeBoardClickEvent carrying the board type and the tube, then
 * sends a play-click report and, for ad tubes only, an ad click log. Without a TubeInfo the
 * listener is cleared, so a recycled row does not act for its previous item.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.HotTubeItem;
import com.kwai.theater.component.search.home.event.HotTubeBoardClickEvent;
import com.kwai.theater.component.search.widget.SearchPerformanceLogger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;

import org.greenrobot.eventbus.EventBus;

public class HotTubeClickPresenter extends Presenter {
    public TubeInfo tubeInfo;

    @Override
    @CallSuper
    public void onBind() {
        tubeInfo = ((HotTubeItem) getCallerContext()).data;
        if (tubeInfo == null) {
            getRootView().setOnClickListener(null);
            return;
        }
        getRootView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted before either report. The board type and position
                        // are read from the holder at click time, not at bind time.
                        EventBus.getDefault().post(new HotTubeBoardClickEvent(((HotTubeItem) getCallerContext()).type, tubeInfo));
                        reportPlayClick();
                        reportAdClick();
                    }
                });
    }

    /**
     * Sends a click on every call; unlike the show side, it keeps no dedupe flag. The kind id is
     * the one-based rank, and tabName2 is HOT_PLAY only for board type 3, so a type 1 board at
     * position 0 reports kind id 1 and HOT_SEARCH.
     */
    public final void reportPlayClick() {
        SearchPerformanceLogger.logHotBoardClick(tubeInfo.name, "TUBE");
        ConanReporter.reportClick(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setKindId(((HotTubeItem) getCallerContext()).position + 1)
                        .setCoverUrl("FEED")
                        .setTabName2(((HotTubeItem) getCallerContext()).type == 3 ? "HOT_PLAY" : "HOT_SEARCH")
                        .toJsonString())
        );
    }

    public final void reportAdClick() {
        // Non-ad tubes return here, so only ad tubes produce an ad click log, built from the
        // tube's ad template and its tube id.
        if (!TubeEpisodeHelper.isAdTube(this.tubeInfo)) {
            return;
        }
        AdLogReporter.report(
                AdLogBuilder.forClick(TubeEpisodeHelper.getAdTemplate(tubeInfo))
                        .setParams(
                                AdLogParamsBuilder.create()
                                        .setTubeId(tubeInfo.tubeId)
                                        .build()
                        )
        );
    }
}
