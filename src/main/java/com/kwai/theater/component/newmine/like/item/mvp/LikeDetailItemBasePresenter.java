/*
 * Shared base that fixes the generic recycler item presenter to liked-episode models and the like
 * item context.
 */
package com.kwai.theater.component.newmine.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;

public class LikeDetailItemBasePresenter extends RecyclerItemBasePresenter<MineLikeEpisodeInfo, LikeDetailItemCallerContext> {
}
