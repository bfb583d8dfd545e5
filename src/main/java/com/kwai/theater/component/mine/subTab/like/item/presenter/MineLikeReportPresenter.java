/*
 * Sends at most one show event per liked episode. The row container either calls back on first
 * visibility or is already visible at bind, and both paths go through reportShow. The guard flag
 * lives on the episode data rather than on the view, so rebinding the same data object does not
 * report it again.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.like.item.mvp.MineLikeItem;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class MineLikeReportPresenter extends MineLikeItem {

    public KSLinearLayout visibleLayout;

    /**
     * Created once per presenter and attached to the current container on each bind.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            reportShow();
        }
    };

    public final void reportShow() {
        MineLikeEpisodeInfo episodeInfo = model.data;
        // Both the visibility callback and the bind-time check can reach this point for the same
        // data, and this flag lets only the first of them through.
        if (episodeInfo.mHasReportLogShow) {
            return;
        }

        // The flag is set before the event is sent, so a second call arriving during reporting
        // returns early.
        episodeInfo.mHasReportLogShow = true;
        // Unlike the click event, this one carries the liked episode number. The height is again
        // 1-based, so position 0 reports 1.
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_SHOW_PHOTO")
                        .setElementParams(
                                ConanParams.create()
                                        .setTubeId(model.data.tubeId)
                                        .setEpisodeNumber(model.data.likeEpisodeNumber)
                                        .setHeight(model.position + 1)
                                        .setLlsid(model.data.llsid)
                                        .setDisplayType("FEED")
                                        .setTubeName(model.data.name)
                                        .setTabName("LIKE")
                                        .toJsonString()));
    }

    @Override
    public void onBind() {
        super.onBind();
        // Looked up on every bind, rather than once, so the listener is attached to this bind's
        // container.
        visibleLayout = (KSLinearLayout) findViewById(MineIds.like_item_container);
        visibleLayout.setViewVisibleListener(visibleListener);

        // Report at once when the item is already visible on bind
        if (visibleLayout.isViewVisible()) {
            reportShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener means later visibility changes of the recycled container no
        // longer call reportShow for this presenter.
        visibleLayout.setViewVisibleListener(null);
    }
}
