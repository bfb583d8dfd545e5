/*
 * Binds a list of Book items into a RecyclerView for a ranking board. Each row is inflated from
 * the ranking book layout and driven by one composite presenter that combines click handling and
 * item display. One RankingItemModel is created per row as its caller context. After the base
 * class has bound it, the shared RankingModel is attached so both child presenters can reach
 * page-level state.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.ranking.item.mvp.RankingItemModel;
import com.kwai.theater.component.novel.ranking.item.presenter.BookClickPresenter;
import com.kwai.theater.component.novel.ranking.item.presenter.RankingItemPresenter;
import com.kwai.theater.component.novel.ranking.mvp.RankingModel;
import com.kwai.theater.component.novel.ranking.util.RankingDataUtil;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

public class BookRankingAdapter
        extends BaseRecyclerAdapter<Book, RankingItemModel> {

    /**
     * Shared page model; the same instance is put into every row's RankingItemModel in
     * onBindCallerContext.
     */
    public final RankingModel rankingPresenter;

    public BookRankingAdapter(KSFragment fragment,
                              RecyclerView recyclerView,
                              RankingModel rankingPresenter) {
        super(fragment, recyclerView, new RankingDataUtil());
        this.rankingPresenter = rankingPresenter;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ScreenUtils.inflate(parent, NovelHomeLayouts.ranking_book_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // BookClickPresenter is added before RankingItemPresenter, and both child presenters bind
        // against the same RankingItemModel.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new BookClickPresenter());
        presenter.addPresenter(new RankingItemPresenter());
        return presenter;
    }

    @Override
    public RankingItemModel onCreateCallerContext() {
        return new RankingItemModel();
    }

    @Override
    public void onBindCallerContext(RankingItemModel rankingItemModel, int pos) {
        // The base binding runs first. The page model is then assigned on every bind, so recycled
        // models also carry it.
        super.onBindCallerContext(rankingItemModel, pos);
        rankingItemModel.rankingModel = rankingPresenter;
    }
}
