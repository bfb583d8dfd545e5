/*
 * Displays the novel history list: each row inflates one item layout and gets a composite
 * presenter made of four item presenters, while the adapter hands each row's caller context the
 * page-level context it was built with. List changes are diffed by the
 * NovelHistoryBookDiffCallback given to the base class. Item presenters reach the shared param and
 * adapter only through the context filled in at bind time.
 */
package com.kwai.theater.component.newmine.history.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.newmine.history.novel.item.presenter.HistoryNovelDetailItemClickPresenter;
import com.kwai.theater.component.newmine.history.novel.item.presenter.HistoryNovelDetailItemCollectionPresenter;
import com.kwai.theater.component.newmine.history.novel.item.presenter.HistoryNovelDetailItemInfoPresenter;
import com.kwai.theater.component.newmine.history.novel.item.presenter.HistoryNovelDetailItemShowPresenter;
import com.kwai.theater.component.newmine.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.newmine.history.novel.network.NovelHistoryBookDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class HistoryNovelDetailAdapter extends RecyclerAdapter<Book, HistoryNovelDetailItemCallerContext> {

    /**
     * Page-level context shared by every row. It is set once in the constructor and copied into
     * each item context on bind.
     */
    private final HistoryNovelDetailCallerContext mHistoryDetailCallerContext;

    public HistoryNovelDetailAdapter(KSFragment fragment,
                                     RecyclerView recyclerView,
                                     HistoryNovelDetailCallerContext context) {
        super(fragment, recyclerView, new NovelHistoryBookDiffCallback());
        mHistoryDetailCallerContext = context;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.mine_novel_history_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // A fresh parent presenter is built for each call, so the four child presenters never
        // share state across rows.
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new HistoryNovelDetailItemClickPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemInfoPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemCollectionPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(HistoryNovelDetailItemCallerContext callerContext, int position) {
        // The base bind runs first, and only then are the page context, its param and its adapter
        // copied in. The item sees the page context's values as they stand at each bind, not as
        // they were at construction.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        callerContext.mHistoryDetailParam = mHistoryDetailCallerContext.mHistoryDetailParam;
        callerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public HistoryNovelDetailItemCallerContext onCreateCallerContext() {
        return new HistoryNovelDetailItemCallerContext();
    }
}
