/*
 * Handles taps on a liked-episode grid item. Tapping the item's root view opens the slide page for
 * that drama and then reports a click log event. The bound model in the item context supplies the
 * drama id, the liked episode number, the exciting clips list and the log fields.
 */
package com.kwai.theater.component.newmine.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;

public class LikeDetailItemClickPresenter extends LikeDetailItemBasePresenter implements View.OnClickListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once when the presenter is created, not on each bind, so the listener stays attached
        // across rebinds and reads whatever model is bound at click time.
        getRootView().setOnClickListener(new ClickProxy(this));
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onClick(View v) {
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
                .setClickSource(ClickSource.LIKE_PAGE)
                .setFirstShowEpisodeNum(mCallerContext.mModel.likeEpisodeNumber)
                .setExcitingClipsList(mCallerContext.mModel.excitingClipsList)
                .setTubeId(mCallerContext.mModel.tubeId));

        logClick();
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeId(mCallerContext.mModel.tubeId)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setLlsid(mCallerContext.mModel.llsid)
                        .setEnterAction("FEED")
                        .setTubeName(mCallerContext.mModel.name)
                        .setTabName("LIKE")
                        .build()
                ));
    }
}
