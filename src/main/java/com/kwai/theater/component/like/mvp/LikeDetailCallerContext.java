/*
 * Page-level context shared by the like-page presenters: the inherited recycler state plus the
 * page parameter for the liked-episodes list.
 */
package com.kwai.theater.component.like.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.like.TubeLikeDetailParam;
import com.kwai.theater.component.like.request.LikeDetailResultData;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;

public class LikeDetailCallerContext extends RecyclerViewCallerContext<LikeDetailResultData, LikeEpisodeInfo> {
    public TubeLikeDetailParam mLikeDetailParam;
}
