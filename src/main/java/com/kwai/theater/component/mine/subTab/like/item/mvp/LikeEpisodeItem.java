/*
 * A common base type that ties item presenters to MineLikeEpisodeInfo data and
 * LikeEpisodeItemViewModel holders; the three like-item presenters extend it.
 */
package com.kwai.theater.component.mine.subTab.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;

public class LikeEpisodeItem extends RecyclerItemPresenter<MineLikeEpisodeInfo, LikeEpisodeItemViewModel> {

}
