/*
 * Gives each presenter of the liked-episodes list typed access to the shared caller context,
 * cached when the presenter is bound.
 */
package com.kwai.theater.component.newmine.like.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;

public abstract class LikeDetailBasePresenter extends RecyclerViewBasePresenter<MineLikeEpisodeInfo, LikeDetailCallerContext> {
    public LikeDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        // The field is null until this runs, so subclasses must call super.onBind() before using
        // it.
        this.mCallerContext = (LikeDetailCallerContext) getCallerContext();
    }
}
