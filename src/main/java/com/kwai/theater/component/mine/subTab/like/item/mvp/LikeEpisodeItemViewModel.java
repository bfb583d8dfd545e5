/*
 * A per-item holder that, besides its MineLikeEpisodeInfo data, carries page-level references that
 * LikeAdapter.bindItem copies in on every bind: the shared LikeModel, its detail param and its
 * adapter.
 */
package com.kwai.theater.component.mine.subTab.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.like.TubeLikeDetailParam;
import com.kwai.theater.component.mine.subTab.like.mvp.LikeModel;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;

public class LikeEpisodeItemViewModel extends RecyclerItemHolder.ItemHolder<MineLikeEpisodeInfo> {
    public LikeModel likeModel;
    public TubeLikeDetailParam detailParam;
    public RecyclerAdapter<MineLikeEpisodeInfo, ?> adapter;
}
