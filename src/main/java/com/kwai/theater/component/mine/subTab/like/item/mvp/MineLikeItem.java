package com.kwai.theater.component.mine.subTab.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;

/**
 * Common base for the like row's item presenters, typed to the episode data and the row model.
 */
public class MineLikeItem extends RecyclerItemPresenter<MineLikeEpisodeInfo, MineLikeItemModel> {
}
