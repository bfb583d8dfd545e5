/*
 * Adapter for the grid of liked episodes. The base adapter gets a fresh MineLikeDataRequest for
 * its data. Each row gets a MineLikeItemModel and a composite presenter holding the info, click
 * and report item presenters. On every bind, the row model is handed the list presenter this
 * adapter was built with, so item-level code can reach the list's shared state.
 */
package com.kwai.theater.component.mine.subTab.like;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.component.mine.subTab.like.item.mvp.MineLikeItemModel;
import com.kwai.theater.component.mine.subTab.like.item.presenter.MineLikeClickPresenter;
import com.kwai.theater.component.mine.subTab.like.item.presenter.MineLikeInfoPresenter;
import com.kwai.theater.component.mine.subTab.like.item.presenter.MineLikeReportPresenter;
import com.kwai.theater.component.mine.subTab.like.mvp.MineLikeListPresenter;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeDataRequest;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

public class MineLikeAdapter extends BaseRecyclerAdapter<MineLikeEpisodeInfo, MineLikeItemModel> {

    /**
     * List presenter shared by the whole list; bindItem copies this same reference into every row
     * model.
     */
    public final MineLikeListPresenter presenter;

    public MineLikeAdapter(KSFragment fragment, RecyclerView recyclerView,
                           MineLikeListPresenter presenter) {
        // Each adapter instance builds its own MineLikeDataRequest rather than sharing one.
        super(fragment, recyclerView, new MineLikeDataRequest());
        this.presenter = presenter;
    }

    @Override
    public Presenter createPresenter(int position) {
        // The position is ignored, so every row gets the same three children, added in the order
        // info, click, report.
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new MineLikeInfoPresenter());
        presenter.addPresenter(new MineLikeClickPresenter());
        presenter.addPresenter(new MineLikeReportPresenter());
        return presenter;
    }

    @Override
    public void bindItem(MineLikeItemModel home, int position) {
        super.bindItem(home, position);

        // Runs after the base bind on every bind, so recycled row models are always pointed at the
        // current list presenter.
        home.presenter = this.presenter;
        TubeLikeDetailParam param = presenter.likeDetailParam;
        BaseRecyclerAdapter<MineLikeEpisodeInfo, ?> adapter = presenter.adapter;
    }

    @Override
    public MineLikeItemModel createItem() {
        return new MineLikeItemModel();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The inflated view is not attached to the parent here, because RecyclerView attaches item
        // views itself.
        return ScreenUtils.inflate(parent, MineLayouts.mine_like_item, false);
    }
}
