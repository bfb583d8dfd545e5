/*
 * Reports a show log event once per liked-episode item when its root view becomes visible. Each
 * bind registers a visibility listener and also logs at once if the view is already visible;
 * unbinding removes the listener. A flag on the model itself, not on the presenter, prevents
 * repeat reports when the same item is rebound or when both paths fire.
 */
package com.kwai.theater.component.newmine.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class LikeDetailItemShowPresenter extends LikeDetailItemBasePresenter {
    private KSLinearLayout mItemRoot;
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logShow();
        }
    };


    @Override
    public void onBind() {
        super.onBind();
        // Looked up on each bind; onUnbind relies on this assignment having happened.
        mItemRoot = (KSLinearLayout) findViewById(R.id.tube_item_root);
        mItemRoot.setViewVisibleListener(mVisibleListener);
        // Covers items that are already visible when bound, without waiting for the listener.
        if (mItemRoot.checkViewVisible()) {
            logShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener stops a recycled view from reporting for the item it no longer
        // shows.
        mItemRoot.setViewVisibleListener(null);
    }

    private void logShow() {
        MineLikeEpisodeInfo likeEpisodeInfo = mCallerContext.mModel;
        // The flag lives on the model, so it survives view recycling and rebinding.
        if (likeEpisodeInfo.mHasReportLogShow) {
            return;
        }
        likeEpisodeInfo.mHasReportLogShow = true;

        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeId(mCallerContext.mModel.tubeId)
                        .setEpisodeNumber(mCallerContext.mModel.likeEpisodeNumber)
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setLlsid(mCallerContext.mModel.llsid)
                        .setEnterAction("FEED")
                        .setTubeName(mCallerContext.mModel.name)
                        .setTabName("LIKE")
                        .build()));


    }
}
