/*
 * Fixes the generic types for like-list item presenters: each one binds a MineLikeEpisodeInfo
 * model with a LikeDetailItemCallerContext.
 */
package com.kwai.theater.component.mine.subTab.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;

public class LikeDetailItemBasePresenter
    extends RecyclerItemBasePresenter<MineLikeEpisodeInfo, LikeDetailItemCallerContext> {}
