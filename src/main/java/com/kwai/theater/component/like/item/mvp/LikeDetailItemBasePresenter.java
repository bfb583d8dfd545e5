/*
 * Base type for presenters of one liked-episode row, fixing the row model to LikeEpisodeInfo.
 */
package com.kwai.theater.component.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;

public class LikeDetailItemBasePresenter extends RecyclerItemBasePresenter<LikeEpisodeInfo, LikeDetailItemCallerContext> {
}
