/*
 * Keeps the liked-episodes list in step with like actions made elsewhere. While bound, it listens
 * to the global like notifier. An added like is converted into a list item and inserted at the
 * top. A removed like deletes the matching item. Both cases make the adapter redraw. Matching uses
 * MineLikeEpisodeInfo.equals, which compares tube id and episode photo id.
 */
package com.kwai.theater.component.newmine.like.presenter;

import com.kwai.theater.component.api.detail.LikeActionNotifier;
import com.kwai.theater.component.api.detail.listener.LikeActionListener;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.newmine.like.mvp.LikeDetailBasePresenter;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;

public class LikeDetailUpdatePresenter extends LikeDetailBasePresenter {
    private LikeActionListener mLikeActionListener = new LikeActionListener() {
        @Override
        public void onLikeAdd(CtAdTemplate ctAdTemplate) {
            MineLikeEpisodeInfo mineLikeEpisodeInfo = MineLikeEpisodeInfo.generateLikeEpisodeInfo(ctAdTemplate);
            // The contains check avoids a duplicate row when the episode is already loaded; a new
            // like goes to index 0, ahead of loaded items.
            if (!LikeDetailUpdatePresenter.this.mCallerContext.mPageList.getItems().contains(mineLikeEpisodeInfo)) {
                LikeDetailUpdatePresenter.this.mCallerContext.mPageList.add(0, mineLikeEpisodeInfo);
                LikeDetailUpdatePresenter.this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLikeRemove(CtAdTemplate ctAdTemplate) {
            MineLikeEpisodeInfo mineLikeEpisodeInfo = MineLikeEpisodeInfo.generateLikeEpisodeInfo(ctAdTemplate);
            // A like removed for an episode that was never loaded matches nothing and leaves the
            // list and adapter untouched.
            if (LikeDetailUpdatePresenter.this.mCallerContext.mPageList.getItems().contains(mineLikeEpisodeInfo)) {
                LikeDetailUpdatePresenter.this.mCallerContext.mPageList.remove(mineLikeEpisodeInfo);
                LikeDetailUpdatePresenter.this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // Paired with unRegister in onUnbind so the singleton notifier does not hold the listener
        // after the presenter is unbound.
        LikeActionNotifier.getInstance().register(this.mLikeActionListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        LikeActionNotifier.getInstance().unRegister(this.mLikeActionListener);
    }
}
