/*
 * Per-item context shared by all the like-list item presenters. It extends the recycler context,
 * which supplies the bound model, current position and fragment, and adds references to the list
 * adapter, page context and page parameters.
 */
package com.kwai.theater.component.mine.subTab.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.like.TubeLikeDetailParam;
import com.kwai.theater.component.mine.subTab.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;

public class LikeDetailItemCallerContext extends
    PresenterHolder.RecyclerContext<MineLikeEpisodeInfo> {
  public RecyclerAdapter<MineLikeEpisodeInfo, ?> mRecyclerAdapter;
  public LikeDetailCallerContext mLikeDetailCallerContext;
  public TubeLikeDetailParam mLikeDetailParam;
}
