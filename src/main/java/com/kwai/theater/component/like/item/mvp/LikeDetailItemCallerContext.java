/*
 * Per-row context given to item presenters. It carries the page-level context, the page parameter
 * and the list adapter, alongside the inherited row model and position.
 */
package com.kwai.theater.component.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.like.TubeLikeDetailParam;
import com.kwai.theater.component.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;

public class LikeDetailItemCallerContext extends PresenterHolder.RecyclerContext<LikeEpisodeInfo> {
    public LikeDetailCallerContext mLikeDetailCallerContext;
    public TubeLikeDetailParam mLikeDetailParam;
    public RecyclerAdapter<LikeEpisodeInfo, ?> mRecyclerAdapter;
}
