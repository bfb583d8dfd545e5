/*
 * Keeps the liked-episodes list in step with like and unlike actions made anywhere in the app.
 * While the presenter is bound, a listener registered with the shared LikeActionNotifier turns
 * each DetailInfo into a LikeEpisodeInfo. On a like it inserts that item at the top of the caller
 * context's page list, and on an unlike it removes it, then redraws the adapter. The listener is
 * registered in onBind and removed in onUnbind, so events reach the list only between those two
 * calls.
 */
package com.kwai.theater.component.like.presenter;

import com.kwai.theater.component.api.detail.LikeActionNotifier;
import com.kwai.theater.component.api.detail.listener.LikeActionListener;
import com.kwai.theater.component.like.mvp.LikeDetailBasePresenter;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.model.response.model.DetailInfo;

public class LikeDetailUpdatePresenter extends LikeDetailBasePresenter {
    private LikeActionListener mLikeActionListener = new LikeActionListener() {
        @Override
        public void onLikeAdd(DetailInfo ctAdTemplate) {
            LikeEpisodeInfo likeEpisodeInfo =
                    LikeEpisodeInfo.generateLikeEpisodeInfo(ctAdTemplate);
            // contains uses LikeEpisodeInfo.equals, which matches on tubeId plus episodePhotoId,
            // so liking an episode already listed does not add a duplicate; index 0 puts the
            // newest like first.
            if (!mCallerContext.mPageList.getItems().contains(likeEpisodeInfo)) {
                mCallerContext.mPageList.add(0, likeEpisodeInfo);
                // The whole list is redrawn rather than a single inserted row.
                mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onLikeRemove(DetailInfo ctAdTemplate) {
            LikeEpisodeInfo likeEpisodeInfo =
                    LikeEpisodeInfo.generateLikeEpisodeInfo(ctAdTemplate);
            // The freshly built item matches the listed one by its ids even though other fields,
            // such as lastWatchTime, differ, so remove finds the server-loaded entry.
            if (mCallerContext.mPageList.getItems().contains(likeEpisodeInfo)) {
                mCallerContext.mPageList.remove(likeEpisodeInfo);
                mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        LikeActionNotifier.getInstance().register(mLikeActionListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // After unbinding, the notifier no longer calls into this presenter's list and adapter.
        LikeActionNotifier.getInstance().unRegister(mLikeActionListener);
    }
}
