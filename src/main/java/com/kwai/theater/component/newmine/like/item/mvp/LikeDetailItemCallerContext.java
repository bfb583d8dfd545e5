/*
 * Extends the recycler item context with page-level references that LikeDetailAdapter copies in on
 * every bind: the adapter reference held by the page context, the page context itself, and the
 * detail parameter.
 */
package com.kwai.theater.component.newmine.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.like.TubeLikeDetailParam;
import com.kwai.theater.component.newmine.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;

public class LikeDetailItemCallerContext extends PresenterHolder.RecyclerContext<MineLikeEpisodeInfo> {
    public RecyclerAdapter<MineLikeEpisodeInfo, ?> mRecyclerAdapter;
    public LikeDetailCallerContext mLikeDetailCallerContext;

    public TubeLikeDetailParam mLikeDetailParam;
}
