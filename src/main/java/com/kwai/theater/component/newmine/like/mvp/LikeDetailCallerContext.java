/*
 * Shared state for the liked-episodes list presenters: the generic page list and adapter context
 * plus the detail request parameter.
 */
package com.kwai.theater.component.newmine.like.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.newmine.like.TubeLikeDetailParam;
import com.kwai.theater.component.newmine.like.request.LikeDetailResultData;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;

public class LikeDetailCallerContext extends RecyclerViewCallerContext<LikeDetailResultData, MineLikeEpisodeInfo> {
   public TubeLikeDetailParam mLikeDetailParam;
}
