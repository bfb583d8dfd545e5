/*
 * Binds the books of a ranking page to RecyclerView rows, leaving list diffing to RankingDiffUtil
 * through the base adapter. Each row uses a layout chosen by theme style and a presenter tree
 * holding a click presenter and a display presenter. Every bound item model is given the shared
 * RankingModel and that model's adapter, so the presenters can reach the page state.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.ranking.item.mvp.RankingItemViewModel;
import com.kwai.theater.component.novel.ranking.item.presenter.RankingItemClickPresenter;
import com.kwai.theater.component.novel.ranking.item.presenter.RankingItemPresenter;
import com.kwai.theater.component.novel.ranking.mvp.RankingModel;
import com.kwai.theater.component.novel.ranking.util.RankingDiffUtil;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class RankingBookAdapter extends RecyclerAdapter<Book, RankingItemViewModel> {
    /**
     * The page state shared by every row. bindItem copies it into each item model.
     */
    public final RankingModel mvpHost;

    public RankingBookAdapter(KSFragment kSFragment, RecyclerView recyclerView, RankingModel rankingModel) {
        super(kSFragment, recyclerView, new RankingDiffUtil());
        this.mvpHost = rankingModel;
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils2.inflateLayout(viewGroup, ThemeUtils.isNewStyle() ? NovelHomeLayouts.itemRankingBookNewStyle : NovelHomeLayouts.itemRankingBook, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // A root presenter that groups the two child presenters, with the click presenter added
        // first.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new RankingItemClickPresenter());
        presenter.addPresenter(new RankingItemPresenter());
        return presenter;
    }

    @Override
    public void bindItem(RankingItemViewModel rankingItemViewModel, int position) {
        // The base binding runs first, then the shared model and adapter are attached to the item.
        super.bindItem(rankingItemViewModel, position);
        rankingItemViewModel.rankingModel = this.mvpHost;
        // Taken from the shared model rather than from this adapter, so every item points at
        // whichever adapter the model holds.
        rankingItemViewModel.adapter = this.mvpHost.adapter;
    }

    @Override
    public RankingItemViewModel createItem() {
        return new RankingItemViewModel();
    }
}
