/*
 * Makes the whole row clickable. A click opens the slide-home detail screen at the liked episode
 * and then sends a click event. Every value used comes from model.data and model.position, which
 * the base item presenter supplies for the bound row.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.DetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ViewClickListener;
import com.kwai.theater.component.mine.subTab.like.item.mvp.MineLikeItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;

public class MineLikeClickPresenter extends MineLikeItem implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Tags the click source as the like page and starts on the liked episode number. It also
        // passes the row's exciting-clips list and tube id, so the detail screen gets the same
        // data this row shows.
        ComponentManager.get(DetailComponent.class).openSlideHome(getActivity(),
                SlideHomeParam.obtain().setClickSource(ClickSource.LIKE_PAGE)
                        .setFirstShowEpisodeNum(model.data.likeEpisodeNumber)
                        .setExcitingClipsList(model.data.excitingClipsList)
                        .setTubeId(model.data.tubeId));

        // Reported after the detail screen has been asked to open.
        reportClick();
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // The listener goes on the root view, so a tap anywhere on the row counts;
        // ViewClickListener is given this presenter as its target.
        getRootView().setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }


    /**
     * Click event for the profile page's like tab. The height is 1-based: the row at position 0
     * reports 1, and position 4 reports 5.
     */
    public final void reportClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_PLAY_PHOTO")
                        .setElementParams(
                                ConanParams.create()
                                        .setTubeId(model.data.tubeId)
                                        .setHeight(model.position + 1)
                                        .setLlsid(model.data.llsid)
                                        .setDisplayType("FEED")
                                        .setTubeName(model.data.name)
                                        .setTabName("LIKE")
                                        .toJsonString()
                        )
        );
    }
}
