/*
 * Makes a whole liked-episode row clickable. A tap opens the slide player for that tube at the
 * liked episode, then reports a click event. The listener is attached once in onCreate. Each click
 * reads whichever model and position are bound at that moment.
 */
package com.kwai.theater.component.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;

public class LikeDetailItemClickPresenter extends LikeDetailItemBasePresenter implements View.OnClickListener {
    /**
     * Reports the click for the TUBE_MY_LIKE page. The show index is one-based, so the row at
     * position 0 is sent as 1.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_LIKE")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeId(mCallerContext.mModel.tubeId)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setLlsid(mCallerContext.mModel.llsid)
                        .setEnterAction("FEED")
                        .setTubeName(mCallerContext.mModel.name)
                        .build())
        );
    }

    @Override
    public void onClick(View view) {
        // Opens the player at the liked episode number. It passes the exciting-clips list, the
        // tube id and the like-page click source.
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(
                getActivity(),
                SlideHomeParam.obtain()
                        .setClickSource(ClickSource.LIKE_PAGE)
                        .setFirstShowEpisodeNum(mCallerContext.mModel.likeEpisodeNumber)
                        .setExcitingClipsList(mCallerContext.mModel.excitingClipsList)
                        .setTubeId(mCallerContext.mModel.tubeId)
        );
        // Logging runs after the open call has been issued, so the report follows the navigation
        // request.
        logClick();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on the row's root view through ClickProxy, so a tap anywhere on the row
        // reaches onClick.
        getRootView().setOnClickListener(new ClickProxy(this));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
