/*
 * Row model for one liked episode; besides the episode data from the base item, it carries the
 * list presenter.
 */
package com.kwai.theater.component.mine.subTab.like.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.mine.subTab.like.mvp.MineLikeListPresenter;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;

public class MineLikeItemModel extends RecyclerItem.BaseListItem<MineLikeEpisodeInfo> {

    /**
     * Null until MineLikeAdapter.bindItem assigns it.
     */
    public MineLikeListPresenter presenter;

    public MineLikeItemModel() {

    }

}
