/*
 * Supplies the liked-episode grid with item views and per-item presenters. The row layout is
 * picked by the theme flag, and each row's view model is built from three child presenters: info,
 * click and show. On each bind the adapter copies the shared LikeModel, its detailParam and its
 * adapter onto the item view model, so those presenters can reach page-level state through the
 * holder.
 */
package com.kwai.theater.component.mine.subTab.like;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeEpisodeItemViewModel;
import com.kwai.theater.component.mine.subTab.like.item.presenter.LikeItemClickPresenter;
import com.kwai.theater.component.mine.subTab.like.item.presenter.LikeItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.like.item.presenter.LikeItemShowPresenter;
import com.kwai.theater.component.mine.subTab.like.mvp.LikeModel;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailPageList;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class LikeAdapter extends RecyclerAdapter<MineLikeEpisodeInfo, LikeEpisodeItemViewModel> {

    public final LikeModel likeModel;

    public LikeAdapter(KSFragment fragment, RecyclerView recyclerView, LikeModel likeModel) {
        super(fragment, recyclerView, new LikeDetailPageList());
        this.likeModel = likeModel;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The layout is picked on every call through ThemeUtils.isNewStyle(). Passing false leaves
        // the view detached, so the RecyclerView can attach it itself.
        return ViewUtils2.inflateLayout(parent, ThemeUtils.isNewStyle() ?
                MineLayoutIds.likeEpisodeItemNewStyle :
                MineLayoutIds.likeEpisodeItem, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // viewType is ignored, so every row gets the same container holding all three child
        // presenters.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new LikeItemInfoPresenter());
        presenter.addPresenter(new LikeItemClickPresenter());
        presenter.addPresenter(new LikeItemShowPresenter());
        return presenter;
    }

    @Override
    public void bindItem(LikeEpisodeItemViewModel item, int index) {
        // The base binding runs first, then the shared references are written onto the item.
        super.bindItem(item, index);

        // These values are read from likeModel at bind time, so a change to its fields reaches an
        // item the next time that item is bound. A null likeModel would throw here.
        item.likeModel = likeModel;
        item.detailParam = likeModel.detailParam;
        item.adapter = likeModel.adapter;
    }

    @Override
    public LikeEpisodeItemViewModel createItem() {
        return new LikeEpisodeItemViewModel();
    }
}
