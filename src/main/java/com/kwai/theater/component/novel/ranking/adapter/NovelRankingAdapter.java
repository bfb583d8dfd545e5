/*
 * Supplies the ranking page's book list to a RecyclerView. Each row inflates ranking_item_book and
 * is driven by one composite presenter holding a click presenter and a display presenter. Each row
 * gets a new NovelRankingItemCallerContext. onBindRecyclerContext fills it with the page-level
 * context passed to the constructor and with the adapter stored in that page context, so item
 * presenters can reach page state. Every override first offers the call to PatchProxy, and it
 * returns that result instead whenever the result is anything other than PatchProxyResult.class.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.item.mvp.NovelRankingItemCallerContext;
import com.kwai.theater.component.novel.ranking.item.presenter.NovelRankingClickPresenter;
import com.kwai.theater.component.novel.ranking.item.presenter.NovelRankingShowPresenter;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingCallerContext;
import com.kwai.theater.component.novel.ranking.util.NovelRankingDiffCallback;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelRankingAdapter extends RecyclerAdapter<Book, NovelRankingItemCallerContext> {

    /**
     * Page-level context shared by every row. It is set once in the constructor and copied into
     * each item context on every bind.
     */
    private final NovelRankingCallerContext mNovelRankingCallerContext;

    public NovelRankingAdapter(BaseKSFragment fragment, RecyclerView recyclerView,
                               NovelRankingCallerContext callerContext) {
        super(fragment, recyclerView, new NovelRankingDiffCallback());
        this.mNovelRankingCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(NovelRankingAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        return ViewUtils.inflate(parent, R.layout.ranking_item_book, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(NovelRankingAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // Click handling and display live in separate child presenters under one root, so each row
        // binds both to the same Book.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelRankingClickPresenter());
        presenter.addPresenter(new NovelRankingShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(NovelRankingItemCallerContext context, int index) {
        if (PatchProxy.applyVoidObjectInt(NovelRankingAdapter.class, "4", this, context, index)) {
            return;
        }
        // The base binding runs before the two ranking fields are set. The adapter comes from the
        // page context, not from this instance, so it is whatever that context holds at bind time.
        super.onBindRecyclerContext(context, index);
        context.mNovelRankingCallerContext = mNovelRankingCallerContext;
        context.mRecyclerAdapter = mNovelRankingCallerContext.mRecyclerAdapter;
    }

    @Override
    public NovelRankingItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelRankingAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (NovelRankingItemCallerContext) result;
        }
        return new NovelRankingItemCallerContext();
    }
}
