/*
 * Keeps the recommendation feed in step with login state and with video playback reported through
 * HomeListenerManager. The login listener refreshes the page list and jumps to the top on login
 * success or logout, and does nothing on failure. When a tube episode starts playing, the video
 * listener stamps the matching feed items with the current time and episode number and then
 * redraws the list. Both listeners are registered in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecFeedUpdatePresenter extends RecFeedBasePresenter {

    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            // Refreshes and scrolls to position 0 so the list restarts from its first item for the
            // new account state.
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }

        @Override
        public void onLoginFailure(String error) {

        }

        @Override
        public void onLogout() {
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }
    };

    private DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
        @Override
        public void onVideoPlayStart(final int index, DetailInfo detailInfo) {
            PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
            TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
            boolean isNeedUpdate = false;
            if (!CtPhotoInfoHelper.isTube(photoInfo)) {
                return;
            }
            // The copy is shallow: its TubeInfo objects are the page list's own items, so the
            // edits below change what the adapter shows.
            List<TubeInfo> newDataList = new ArrayList<>(mCallerContext.mPageList.getItems());
            // Every item with a matching tubeId is updated, not only the first.
            for (TubeInfo tubeInfo : newDataList) {
                if (StringUtil.isEquals(tubeInfo.tubeId, DetailInfoHelper.getTubeId(detailInfo))) {
                    isNeedUpdate = true;
                    tubeInfo.lastWatchTime = System.currentTimeMillis();
                    tubeInfo.watchEpisodeNum = tubeEpisode.episodeNumber;
                }
            }

            // The list is redrawn only when something changed; index is unused, so the whole
            // adapter is notified.
            if (isNeedUpdate) {
                mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        HomeListenerManager.getInstance().addVideoListener(mVideoListener);
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);

    }
}
