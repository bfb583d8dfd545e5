/*
 * Keeps the feed's watch-history state current. A login or logout reloads the list from the top.
 * When playback starts for a tube episode, every feed item with the same tube ID is stamped with
 * the current time and that episode number. Both listeners live on process-wide managers, so they
 * are added in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelBasePresenter;
import com.kwai.theater.component.slide.detail.listener.DetailVideoListener;
import com.kwai.theater.component.slide.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.slide.detail.listener.HomeListenerManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TubeLookHistoryUpdatePresenter extends TubeChannelBasePresenter {

    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }

        @Override
        public void onLoginFailure(String reason) {
        }

        // A logout reloads the list the same way a login success does, because the feed content
        // depends on the login state.
        @Override
        public void onLogout() {
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }
    };

    private final DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
        @Override
        public void onVideoPlayStart(int adapterPosition, CtAdTemplate clickedAd) {
            PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(clickedAd);
            TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
            // Videos that are not tube episodes leave the feed untouched.
            if (!CtPhotoInfoHelper.isTube(photoInfo)) {
                return;
            }
            boolean changed = false;
            // The loop walks a new list of the same item references, so the field changes below
            // land on the objects the adapter shows.
            List<TubeInfo> recentList = new ArrayList(mCallerContext.mPageList.getItems());
            for (TubeInfo tubeInfo : recentList) {
                // The loop does not stop at the first hit, so every item with the clicked tube ID
                // is updated.
                if (StringUtil.isEquals(tubeInfo.tubeId, CtAdTemplateHelper.getTubeId(clickedAd))) {
                    changed = true;
                    tubeInfo.lastWatchTime = System.currentTimeMillis();
                    tubeInfo.watchEpisodeNum = tubeEpisode.episodeNumber;
                }
            }
            // The whole adapter is redrawn only when at least one item was updated.
            if (changed) {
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
