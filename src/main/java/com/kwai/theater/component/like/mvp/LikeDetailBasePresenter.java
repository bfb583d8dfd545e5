/*
 * Base for page-level presenters. onBind caches the caller context in a public field, so
 * subclasses must call super.onBind before reading it.
 */
package com.kwai.theater.component.like.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;

public abstract class LikeDetailBasePresenter extends RecyclerViewBasePresenter<LikeEpisodeInfo, LikeDetailCallerContext> {
    public LikeDetailCallerContext mCallerContext;

    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
